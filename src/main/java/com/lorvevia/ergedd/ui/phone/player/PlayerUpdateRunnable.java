package com.lorvevia.ergedd.ui.phone.player;

/**
 * Lets updatePlayer (create) or runPendingUpdate (createPending) be posted to a Handler. It holds
 * the activity until it runs.
 */
final
class PlayerUpdateRunnable implements Runnable {
    private final VideoPlayerActivityV4 activity;
    private final boolean pending;

    private PlayerUpdateRunnable(VideoPlayerActivityV4 activity, boolean pending) {
        this.activity = activity;
        this.pending = pending;
    }

    public static Runnable create(VideoPlayerActivityV4 activity) {
        return new PlayerUpdateRunnable(activity, false);
    }

    public static Runnable createPending(VideoPlayerActivityV4 activity) {
        return new PlayerUpdateRunnable(activity, true);
    }

    @Override
    public void run() {
        if (pending) {
            this.activity.runPendingUpdate();
            return;
        }
        this.activity.updatePlayer();
    }
}
