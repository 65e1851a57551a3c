/*
 * One row of the app_promotion table, mapped by ORMLite field by field, with the app key as
 * primary key so each app has at most one row.
 */
package com.lorvevia.ergedd.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A click on a promoted app, keyed by the app key (its package name), with where it was shown.
 */
@DatabaseTable(tableName = "app_promotion")
public class AppPromotionInfo {

    public static final String FIELD_APP_KEY = "app_key";
    /**
     * Values for promotion_position_source; that field is a plain int and is not checked against
     * them.
     */
    public static final int PROMOTION_SOURCE_BOOT_SPLASH = 1;
    public static final int PROMOTION_SOURCE_VIDEO_LIST = 2;
    public static final int PROMOTION_SOURCE_VIDEO_LOADING = 3;

    /**
     * As the id, a second create with the same key fails, while createOrUpdate replaces the row.
     */
    @DatabaseField(id = true, columnName = FIELD_APP_KEY)
    private String app_key;
    @DatabaseField
    private String app_name;
    @DatabaseField
    private int promotion_position_source;
    @DatabaseField
    private String banner_url;

    /**
     * No-argument constructor for ORMLite, which builds each row object by reflection before it
     * sets the fields.
     */
    AppPromotionInfo() {
    }

    public AppPromotionInfo(String appKey, String appName, int source, String bannerUrl) {
        this.app_key = appKey;
        this.app_name = appName;
        this.promotion_position_source = source;
        this.banner_url = bannerUrl;
    }

    public String getApp_key() {
        return app_key;
    }

    public String getApp_name() {
        return app_name;
    }

    public int getPromotion_position_source() {
        return promotion_position_source;
    }
}
