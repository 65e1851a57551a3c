/*
 * Decides which A/B test group this device belongs to for a named experiment. A group saved on the
 * device wins: it is read from a private SharedPreferences file named after the class and kept in
 * an in-memory cache. When nothing is saved, the grayscale_ab_test entries of the current Device
 * are searched for the first entry with the same key. isInGroup, isInGroupA and getGroup differ
 * only in how they compare and what they return by default. getStoredGroup, saveGroup and
 * clearGroups share the one cache, so reads and writes go through a single instance from
 * getInstance.
 */
package com.lorvevia.ergedd.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lorvevia.ergedd.AppInfo;
import com.lorvevia.ergedd.data.ABTest;
import com.lorvevia.ergedd.data.Device;

import java.util.HashMap;

public class AbTestManager {

    /**
     * Created by the first getInstance call and reused after that.
     */
    private static AbTestManager instance;
    /**
     * Each experiment key is used both as a SharedPreferences key and as the value matched against
     * ABTest.getKey().
     */
    public static String audioEffectTest = "audio_effect_20170204";
    public static String eQqTest = "e_qq_test_20170214";
    public static String homeItemTest = "home_item_test_20170206";
    public static String homeRecommendedAlbumTest = "home_recommended_album_test_20170215";
    public static String bannerTest = "banner_test_20170215";
    public static String albumCategoryTest = "album_category_test_20170215";
    public static String dspSplashTest = "dsp_splash_20170306";
    public static String exitWithAudioTest = "exit_whit_audio_20170327";
    public static String albumVideosTest = "album_videos_20170323";
    public static String bannerAdCloseTest = "banner_ad_close_20170330";
    public static String noAdTest = "no_ad_test_20170331";
    public static String multiplyTest = "multiply_test_20170410";
    public static String cacheAlbumOrderTest = "cache_album_order_20170413";
    public static String multiplyDefaultPlayerTest = "multiply_default_player_20170419";
    public static String englishEQqTest = "english_e_qq_test_20170214";
    public static String englishDspSplashTest = "english_dsp_splash_20170306";
    public static String nativeAdTest = "native_ad_20170424";

    public static AbTestManager getInstance() {
        if (instance == null)
            instance = new AbTestManager();
        return instance;
    }

    /**
     * Maps a key to its stored group, and also caches the empty string for keys with nothing
     * stored, so a later lookup skips SharedPreferences. Entries change only through saveGroup,
     * getStoredGroup's first read, or clearGroups.
     */
    public HashMap<String, String> groupCache = new HashMap<>();

    /**
     * Exact string match. For example, with nothing stored and a device entry for the key with
     * group "B", isInGroup(key, "B") is true and isInGroup(key, "A") is false. An empty key, no
     * matching entry, or any exception gives false.
     */
    public boolean isInGroup(String key, String group) {
        if (!TextUtils.isEmpty(key)) {
            String localGroup = getStoredGroup(key);
            if (!TextUtils.isEmpty(localGroup)) {
                return localGroup.equals(group);
            } else {
                try {
                    Device device = Device.getCurrent();
                    if (device.getGrayscale_ab_test() != null && device.getGrayscale_ab_test().length != 0) {
                        for (ABTest abTest : device.getGrayscale_ab_test()) {
                            // The first entry with this key decides, and later entries with the
                            // same key are never looked at.
                            if (key.equals(abTest.getKey())) {
                                // A null group on the entry throws here; the catch below turns
                                // that into false.
                                if (abTest.getGroup().equals(group))
                                    return true;
                                else
                                    return false;
                            }
                        }
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        return false;
    }

    /**
     * A stored "A" gives true and a stored "B" gives false. Any other stored value, empty or not,
     * falls through to the device entries, where both "A" and "new" count as group A.
     */
    public boolean isInGroupA(String key) {
        if (!TextUtils.isEmpty(key)) {
            String localGroup = getStoredGroup(key);
            // getStoredGroup returns "" rather than null when nothing is stored, so this equals
            // call does not need a null check.
            if (localGroup.equals("A")) {
                return true;
            } else if (localGroup.equals("B")) {
                return false;
            } else {
                try {
                    Device device = Device.getCurrent();
                    if (device.getGrayscale_ab_test() != null && device.getGrayscale_ab_test().length != 0) {
                        for (ABTest abTest : device.getGrayscale_ab_test()) {
                            if (key.equals(abTest.getKey())) {
                                if (abTest.getGroup().equals("A") || abTest.getGroup().equals("new"))
                                    return true;
                                else
                                    return false;
                            }
                        }
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        return false;
    }


    /**
     * Checks the cache first, then the preferences file, and caches what it reads. If the read
     * throws, it returns "" without caching, so the next call tries the preferences again.
     */
    public String getStoredGroup(String key) {
        String group = groupCache.get(key);
        if (group == null) {
            try {
                group = AppInfo.getApplication().getSharedPreferences(AbTestManager.class.getSimpleName(), Context.MODE_PRIVATE).getString(key, "");
                groupCache.put(key, group);
            } catch (Exception e) {
                e.printStackTrace();
                group = "";
            }

        }
        return group;
    }

    /**
     * apply() writes to disk in the background, but the cache is updated at once, so reads in this
     * process see the new group straight away.
     */
    public void saveGroup(String key, String group) {
        AppInfo.getApplication().getSharedPreferences(AbTestManager.class.getSimpleName(), Context.MODE_PRIVATE).edit().putString(key, group).apply();
        groupCache.put(key, group);
    }

    /**
     * Only these three keys are reset to "", using synchronous commits, and saved values for other
     * experiments stay. The whole cache is then emptied, so every key is read again from the
     * preferences.
     */
    public void clearGroups() {
        SharedPreferences prefs = AppInfo.getApplication().getSharedPreferences(AbTestManager.class.getSimpleName(), Context.MODE_PRIVATE);
        prefs.edit().putString(AbTestManager.homeItemTest, "").commit();
        prefs.edit().putString(AbTestManager.audioEffectTest, "").commit();
        prefs.edit().putString(AbTestManager.eQqTest, "").commit();
        groupCache.clear();
    }

    /**
     * A stored "new" or "original" is returned as is. Any other stored value defers to the first
     * device entry with this key, whose group is returned unchanged. No match or any exception
     * gives "original".
     */
    public String getGroup(String key) {
        try{
            String localGroup = getStoredGroup(key);
            if (localGroup.equals("new")) {
                return "new";
            } else if (localGroup.equals("original")) {
                return "original";
            } else {
                Device device = Device.getCurrent();
                if (device.getGrayscale_ab_test() != null && device.getGrayscale_ab_test().length != 0) {
                    for (ABTest abTest : device.getGrayscale_ab_test()) {
                        if (key.equals(abTest.getKey())) {
                            return abTest.getGroup();
                        }
                    }
                }
            }
        }catch (Exception e){}
        return "original";
    }

}
