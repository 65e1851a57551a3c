package com.lorvevia.ergedd.ui.phone.player;

/**
 * Lets updatePlayer be posted to a Handler. It holds the activity until it runs.
 */
final
class PlayerUpdateRunnable implements Runnable {
    private final VideoPlayerActivityV4 activity;

    private PlayerUpdateRunnable(VideoPlayerActivityV4 activity) {
        this.activity = activity;
    }

    public static Runnable create(VideoPlayerActivityV4 activity) {
        return new PlayerUpdateRunnable(activity);
    }

    @Override
    public void run() {
        this.activity.updatePlayer();
    }
}
