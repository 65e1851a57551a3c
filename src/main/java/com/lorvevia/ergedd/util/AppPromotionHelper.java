/*
 * Counts show, click and install events for promoted apps, each under an event name chosen by the
 * position the promotion appeared in, with the app name as the attribute. A click also stores a
 * row keyed by app key in the local database if none exists yet. trackInstalledApps later matches
 * the stored rows against the user packages installed on the device, deletes each match and counts
 * an install for the position saved with it, so an install is only counted after a click was
 * recorded. Exceptions in the click and install paths are printed and swallowed.
 */
package com.lorvevia.ergedd.util;

import android.content.Context;

import com.lorvevia.ergedd.AppInfo;
import com.lorvevia.ergedd.data.AppPromotionInfo;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.stats.CountStatistics;

import java.util.HashMap;
import java.util.List;

public class AppPromotionHelper {


    /**
     * The three position checks are separate ifs; a source equal to none of the constants counts
     * nothing.
     */
    public static void reportShow(Context context, String appKey, String appName, int source, String bannerUrl) {
        if (source == AppPromotionInfo.PROMOTION_SOURCE_BOOT_SPLASH) {
            CountStatistics.countWithAttribute(AppInfo.getApplication(), "PHONE_SPLASH_APP_ADV_SHOW", "APP_ADV_NAME", appName);
        }
        if (source == AppPromotionInfo.PROMOTION_SOURCE_VIDEO_LIST) {
            CountStatistics.countWithAttribute(AppInfo.getApplication(), "PHONE_VIDEO_LIST_APP_ADV_SHOW", "APP_ADV_NAME", appName);
        }
        if (source == AppPromotionInfo.PROMOTION_SOURCE_VIDEO_LOADING) {
            CountStatistics.countWithAttribute(context, "PHONE_VIDEO_LOADING_APP_ADV_SHOW", "APP_ADV_NAME", appName);
        }
    }

    public static void reportClick(Context context, String appKey, String appName, int source, String bannerUrl) {
        try {
            LocalDatabaseHelper databaseHelper = LocalDatabaseHelper.getHelper();
            HashMap<String, String> content = new HashMap<>();
            content.put("type", "book");
            content.put("quantity", "3");
            if (source == AppPromotionInfo.PROMOTION_SOURCE_BOOT_SPLASH) {
                CountStatistics.countWithAttribute(context, "PHONE_SPLASH_APP_ADV_CLICK", "APP_ADV_NAME", appName);
            }
            if (source == AppPromotionInfo.PROMOTION_SOURCE_VIDEO_LIST) {
                CountStatistics.countWithAttribute(context, "PHONE_VIDEO_LIST_APP_ADV_CLICK", "APP_ADV_NAME", appName);
            }
            if (source == AppPromotionInfo.PROMOTION_SOURCE_VIDEO_LOADING) {
                CountStatistics.countWithAttribute(context, "PHONE_VIDEO_LOADING_APP_ADV_CLICK", "APP_ADV_NAME", appName);
            }
            HashMap<String, Object> request = new HashMap<>();
            request.put(AppPromotionInfo.FIELD_APP_KEY, appKey);
            // Looks up rows by app key; a new row is written only when none exists, so repeat
            // clicks on the same app keep the position and banner from the first click.
            List<AppPromotionInfo> appPromotionInfos = LocalDatabaseHelper.getHelper().getAppPromotionInfoDAO().queryForFieldValues(request);
            if (appPromotionInfos == null || appPromotionInfos.size() <= 0) {
                AppPromotionInfo info = new AppPromotionInfo(appKey, appName, source, bannerUrl);
                databaseHelper.getAppPromotionInfoDAO().createOrUpdate(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void trackInstalledApps(Context context) {
        try {
            // Nothing happens when the table is empty or when no user packages are found.
            List<AppPromotionInfo> promotionInfos = LocalDatabaseHelper.getHelper().getAppPromotionInfoDAO().queryForAll();
            if (promotionInfos != null && promotionInfos.size() > 0) {
                List<String> installedApps = AppHelper.getUserAppPackages(AppInfo.getApplication());
                if (installedApps != null && installedApps.size() > 0) {
                    for (AppPromotionInfo info : promotionInfos) {
                        // App keys are compared with installed package names by equality; deleting
                        // the row means each recorded click yields at most one counted install.
                        if (installedApps.contains(info.getApp_key())) {
                            LocalDatabaseHelper.getHelper().getAppPromotionInfoDAO().delete(info);
                            // The install is attributed to the position stored when the click was
                            // recorded.
                            if (info.getPromotion_position_source() == AppPromotionInfo.PROMOTION_SOURCE_BOOT_SPLASH) {
                                CountStatistics.countWithAttribute(context, "PHONE_SPLASH_APP_ADV_INSTALLED", "APP_ADV_NAME", info.getApp_name());
                            }
                            if (info.getPromotion_position_source() == AppPromotionInfo.PROMOTION_SOURCE_VIDEO_LIST) {
                                CountStatistics.countWithAttribute(context, "PHONE_VIDEO_LIST_APP_ADV_INSTALLED", "APP_ADV_NAME", info.getApp_name());
                            }
                            if (info.getPromotion_position_source() == AppPromotionInfo.PROMOTION_SOURCE_VIDEO_LOADING) {
                                CountStatistics.countWithAttribute(context, "PHONE_VIDEO_LOADING_APP_ADV_INSTALLED", "APP_ADV_NAME", info.getApp_name());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
