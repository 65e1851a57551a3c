package com.lorvevia.ergedd.ui.phone.player;

/**
 * Lets runPendingUpdate be posted to a Handler. It holds the activity until it runs.
 */
final
class V2PendingTaskRunnable implements Runnable {
    private final VideoPlayerActivityV4 activity;

    private V2PendingTaskRunnable(VideoPlayerActivityV4 activity) {
        this.activity = activity;
    }

    public static Runnable create(VideoPlayerActivityV4 activity) {
        return new V2PendingTaskRunnable(activity);
    }

    @Override
    public void run() {
        this.activity.runPendingUpdate();
    }
}
