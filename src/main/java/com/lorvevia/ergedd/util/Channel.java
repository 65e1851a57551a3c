/*
 * Reads the distribution channel from the manifest meta-data once and keeps it in a static field,
 * and picks per-build keys and ad ids by asking AppInfo which build is running.
 * isCopyrightRestricted matches the cached channel against a fixed list, so only the first
 * successful lookup touches the PackageManager.
 */
package com.lorvevia.ergedd.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lorvevia.ergedd.AppInfo;

/**
 * The distribution channel, read once from the manifest's UMENG_CHANNEL meta-data, and the keys
 * that go with the build.
 */
public class Channel {

    /**
     * Null until a lookup succeeds; a lookup that throws leaves it null and returns "", so the
     * next call tries again.
     */
    private static String channel;

    /**
     * Channels whose stores restrict copyright-sensitive content.
     */
    private static final String[] restrictedChannels = {"googleplay"};

    /**
     * "" when the meta-data is missing.
     */
    public static String getChannel() {
        if (channel == null) {
            try {
                ApplicationInfo info = AppInfo.getApplication().getPackageManager().getApplicationInfo(
                        AppInfo.getApplication().getPackageName(), PackageManager.GET_META_DATA);
                // A missing bundle or key is stored as "", which is non-null, so it is cached and
                // never looked up again.
                channel = info.metaData != null ? info.metaData.getString("UMENG_CHANNEL", "") : "";
            } catch (Exception e) {
                return "";
            }
        }
        return channel;
    }

    /**
     * True on a channel that hides banners and copyright-sensitive albums.
     */
    public static boolean isCopyrightRestricted() {
        for (String restricted : restrictedChannels) {
            if (restricted.equals(getChannel())) {
                return true;
            }
        }
        return false;
    }

    public static String getAuthKey() {
        // AppInfo.isErgedd is checked before isGooglePlay, so a build matching both gets the first
        // value; any other build falls through to the last.
        if (AppInfo.isErgedd()) return "AUTH_KEY_PLACEHOLDER_1";

        if (AppInfo.isGooglePlay()) return "AUTH_KEY_PLACEHOLDER_2";

        return "AUTH_KEY_PLACEHOLDER_3";
    }

    public static String getSigningKey() {
        if (AppInfo.isErgedd()) return "SIGNING_KEY_PLACEHOLDER_1";

        if (AppInfo.isGooglePlay()) return "SIGNING_KEY_PLACEHOLDER_2";

        return "SIGNING_KEY_PLACEHOLDER_3";
    }

    public static String getGdtAppId() {
        if (AppInfo.isErgedd()) return "GDT_APP_ID_PLACEHOLDER_1";

        return "GDT_APP_ID_PLACEHOLDER_2";
    }

    public static String getGdtPosId() {
        if (AppInfo.isErgedd()) return "GDT_POS_ID_PLACEHOLDER_1";

        return "GDT_POS_ID_PLACEHOLDER_2";
    }
}
