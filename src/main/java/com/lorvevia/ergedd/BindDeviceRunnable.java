package com.lorvevia.ergedd;

/**
 * Holds the application and retry delay so that sendDevice runs with that same delay whenever
 * this Runnable is executed.
 */
final class BindDeviceRunnable implements Runnable {

    private final ApplicationLike applicationLike;
    private final long retryDelay;

    private BindDeviceRunnable(ApplicationLike applicationLike, long retryDelay) {
        this.applicationLike = applicationLike;
        this.retryDelay = retryDelay;
    }

    public static Runnable create(ApplicationLike applicationLike, long retryDelay) {
        return new BindDeviceRunnable(applicationLike, retryDelay);
    }

    @Override
    public void run() {
        applicationLike.sendDevice(retryDelay);
    }
}
