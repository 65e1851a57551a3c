package com.lorvevia.ergedd.ui.phone.player;

/**
 * Lets runScheduledTask be posted to a Handler. It holds the activity until it runs.
 */
final
class V2ScheduledTaskRunnable implements Runnable {
    private final VideoPlayerActivityV2 activity;

    private V2ScheduledTaskRunnable(VideoPlayerActivityV2 activity) {
        this.activity = activity;
    }

    public static Runnable create(VideoPlayerActivityV2 activity) {
        return new V2ScheduledTaskRunnable(activity);
    }

    @Override
    public void run() {
        this.activity.runScheduledTask();
    }
}
