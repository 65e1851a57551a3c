package com.lorvevia.ergedd.data;

import com.lorvevia.ergedd.AppInfo;

/**
 * The server's answer to the device binding at start. Until it arrives the current device is
 * empty.
 */
public class Device {

    private static Device current = new Device();

    private ABTest[] grayscale_ab_test;
    private String ip;

    public static Device getCurrent() {
        return current;
    }

    public static void setCurrent(Device device) {
        current = device;
    }

    public ABTest[] getGrayscale_ab_test() {
        return grayscale_ab_test;
    }

    public String getIp() {
        return ip;
    }

    /**
     * The installed version name, or "" before the application is set.
     */
    public static String getAppVersion() {
        try {
            return AppInfo.getApplication().getPackageManager()
                    .getPackageInfo(AppInfo.getApplication().getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
