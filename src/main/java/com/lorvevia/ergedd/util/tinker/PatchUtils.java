package com.lorvevia.ergedd.util.tinker;

import android.os.Environment;

import com.lorvevia.ergedd.AppInfo;

/**
 * Checks made before a patch is applied, and the app's foreground state for the result service.
 */
public class PatchUtils {

    /**
     * Smallest per-app memory class, in megabytes, that a patch run is allowed with.
     */
    private static final int MIN_MEMORY_CLASS = 32;

    /**
     * 0 when the data partition has more than requiredSpace bytes free and the memory class is
     * big enough; -6 for too little space, -7 for too little memory.
     */
    public static int checkSpaceAndMemory(long requiredSpace, int memoryClass) {
        if (Environment.getDataDirectory().getUsableSpace() <= requiredSpace) {
            return -6;
        }
        if (memoryClass < MIN_MEMORY_CLASS) {
            return -7;
        }
        return 0;
    }

    /**
     * True when no activity of this app is on top.
     */
    public static boolean isBackground() {
        return !AppInfo.isAppOnTop();
    }
}
