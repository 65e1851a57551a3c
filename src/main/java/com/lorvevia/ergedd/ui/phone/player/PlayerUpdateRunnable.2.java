package com.lorvevia.ergedd.ui.phone.player;

/**
 * Calls activity.runPendingUpdate() whenever it is run. It keeps the activity referenced until
 * then.
 */
final class PlayerUpdateRunnable implements Runnable {
    private final VideoPlayerActivityV4 activity;

    private PlayerUpdateRunnable(VideoPlayerActivityV4 activity) {
        this.activity = activity;
    }

    public static Runnable create(VideoPlayerActivityV4 activity) {
        return new PlayerUpdateRunnable(activity);
    }

    @Override
    public void run() {
        this.activity.runPendingUpdate();
    }
}
