/*
 * Supplies a device identifier and device description strings. getDeviceId caches the id in a
 * static field and in private preferences. When neither holds it, a UUID is built from the hashes
 * of the telephony device id, SIM serial and ANDROID_ID. The id is persisted only when all three
 * are non-empty, so otherwise it is rebuilt in each new process. The descriptor getters return
 * "N/A" for null or empty values.
 */
package com.lorvevia.ergedd.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtils {

    private static String deviceId;

    public static String getDeviceId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DeviceUtils",
                Context.MODE_PRIVATE);
        if (deviceId == null) {
            deviceId = sharedPreferences.getString("DeviceUtils.DeviceId", null);
        }
        if (deviceId == null) {
	        final TelephonyManager tm = (TelephonyManager) context.getSystemService(
			        Context.TELEPHONY_SERVICE);

	        final String tmDevice, tmSerial, androidId;
	        // Concatenating with "" turns a null result into the text "null", so hashing never
	        // fails, but a missing value still adds that text's hash.
	        tmDevice = "" + tm.getDeviceId();
	        tmSerial = "" + tm.getSimSerialNumber();
	        androidId = "" + android.provider.Settings.Secure.getString(context
			        .getContentResolver(),
			        android.provider.Settings.Secure.ANDROID_ID);

	        // The mask keeps a negative serial hash from sign-extending over the upper half: a
	        // hash of -1 unmasked would be all ones and erase the device hash bits.
	        UUID deviceUuid = new UUID(androidId.hashCode(),
			        ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
            deviceId = deviceUuid.toString();
            if (hasDeviceIdentifiers(context) && !TextUtils.isEmpty(deviceId)) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("DeviceUtils.DeviceId", deviceId);
                editor.apply();
            }
        }
        return deviceId;
    }

    /**
     * Returns false at the first empty value, checked in this order.
     */
    public static boolean hasDeviceIdentifiers(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (TextUtils.isEmpty(tm.getDeviceId())) {
            return false;
        } else if (TextUtils.isEmpty(tm.getSimSerialNumber())) {
            return false;
        } else if (TextUtils.isEmpty(android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID))) {
            return false;
        } else {
            return true;
        }
    }

    public static String getModel() {
	    String model = Build.MODEL;
	    return TextUtils.isEmpty(model) ? "N/A" : model;
    }

    public static String getBrand() {
		String brand = Build.BRAND;
	    return TextUtils.isEmpty(brand) ? "N/A" : brand;
    }

    public static String getOsVersion() {
	    String osVersion = Build.VERSION.RELEASE;
	    return TextUtils.isEmpty(osVersion) ? "N/A" : osVersion;
    }

	public static String getOsArch() {
		String osArch = System.getProperty("os.arch");
		return TextUtils.isEmpty(osArch) ? "N/A" : osArch;
	}
}
