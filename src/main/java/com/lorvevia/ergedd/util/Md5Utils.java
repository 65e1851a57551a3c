package com.lorvevia.ergedd.util;

public class Md5Utils {

    /**
     * Two lowercase hex digits per byte.
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
