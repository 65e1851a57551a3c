package com.lorvevia.ergedd.util;

import com.lorvevia.ergedd.stats.RequestHelper;

public class Md5Utils {

    /**
     * Two lowercase hex digits per byte.
     */
    public static String toHexString(byte[] bytes) {
        return RequestHelper.toHex(bytes);
    }
}
