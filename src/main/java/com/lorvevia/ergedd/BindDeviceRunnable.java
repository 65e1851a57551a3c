package com.lorvevia.ergedd;

/**
 * Holds the application and device id so that _lambda$bindDevice$2 runs with that same id whenever
 * this Runnable is executed.
 */
final class BindDeviceRunnable implements Runnable {

    private final ApplicationLike applicationLike;
    private final long deviceId;

    private BindDeviceRunnable(ApplicationLike applicationLike, long deviceId) {
        this.applicationLike = applicationLike;
        this.deviceId = deviceId;
    }

    public static Runnable create(ApplicationLike applicationLike, long deviceId) {
        return new BindDeviceRunnable(applicationLike, deviceId);
    }

    @Override
    public void run() {
        applicationLike._lambda$bindDevice$2(deviceId);
    }
}
