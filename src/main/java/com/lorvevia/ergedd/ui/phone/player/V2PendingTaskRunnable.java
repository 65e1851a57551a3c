package com.lorvevia.ergedd.ui.phone.player;

/**
 * Lets runPendingTask be posted to a Handler. It holds the activity until it runs.
 */
final
class V2PendingTaskRunnable implements Runnable {
    private final VideoPlayerActivityV2 activity;

    private V2PendingTaskRunnable(VideoPlayerActivityV2 activity) {
        this.activity = activity;
    }

    public static Runnable create(VideoPlayerActivityV2 activity) {
        return new V2PendingTaskRunnable(activity);
    }

    @Override
    public void run() {
        this.activity.runPendingTask();
    }
}
