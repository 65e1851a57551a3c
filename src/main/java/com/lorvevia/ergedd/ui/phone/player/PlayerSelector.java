/*
 * Decides which VideoPlayer implementation to build. Devices below Jelly Bean and users who prefer
 * the original player get ORIGINAL; otherwise the A/B test group chooses between EXO and ORIGINAL.
 * For a given group the fallback is always the opposite of the default, so a failed first player
 * is replaced by the other kind, and IJK is never returned.
 */
package com.lorvevia.ergedd.ui.phone.player;

import android.os.Build;

import com.lorvevia.ergedd.AppInfo;
import com.lorvevia.ergedd.AppPreferences;
import com.lorvevia.ergedd.util.AbTestManager;

public class PlayerSelector {
    public enum PlayerType {
        ORIGINAL, EXO, IJK
    }

    /**
     * The checks run in order, so the SDK gate and the user's preference win over the A/B test.
     */
    public static PlayerType selectPlayerType(boolean forFailFallback) {
        if (!isSdkSupported()) {
            return PlayerType.ORIGINAL;
        }

        if (isExoForced()) {
            return PlayerType.EXO;
        }

        if (isOriginalPreferred()) {
            return PlayerType.ORIGINAL;
        }

        return forFailFallback ? selectFallbackPlayerType() : selectDefaultPlayerType();
    }

    public static PlayerType selectDefaultPlayerType() {
        if (!isSdkSupported()) {
            return PlayerType.ORIGINAL;
        }

        return AbTestManager.getInstance().isInGroupA(AbTestManager.multiplyDefaultPlayerTest) ?
                PlayerType.EXO : PlayerType.ORIGINAL;
    }

    public static PlayerType selectFallbackPlayerType() {
        if (!isSdkSupported()) {
            return PlayerType.ORIGINAL;
        }

        return AbTestManager.getInstance().isInGroupA(AbTestManager.multiplyDefaultPlayerTest) ?
                PlayerType.ORIGINAL : PlayerType.EXO;
    }

    /**
     * Always false, so the forced-EXO step never applies.
     */
    private static boolean isExoForced() {
        return false;
    }

    private static boolean isOriginalPreferred() {
        return AppPreferences.getInstance(AppInfo.getApplication()).isOriginalPlayerPreferred();
    }

    public static boolean isSdkSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
