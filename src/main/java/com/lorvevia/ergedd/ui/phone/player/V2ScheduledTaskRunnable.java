/*
 * Lets VideoPlayerActivityV4.updatePlayer be posted to a Handler; the instance holds the activity
 * until it runs.
 */
package com.lorvevia.ergedd.ui.phone.player;

final
class V2ScheduledTaskRunnable implements Runnable {
    private final VideoPlayerActivityV4 activity;

    private V2ScheduledTaskRunnable(VideoPlayerActivityV4 activity) {
        this.activity = activity;
    }

    public static Runnable create(VideoPlayerActivityV4 activity) {
        return new V2ScheduledTaskRunnable(activity);
    }

    @Override
    public void run() {
        this.activity.updatePlayer();
    }
}
