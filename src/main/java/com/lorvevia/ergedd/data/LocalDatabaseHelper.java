/*
 * Opens the app's single SQLite file through ORMLite, creates every table listed in TABLES when
 * the file is first made, and hands out a DAO for each of them. The helper is a lazy process-wide
 * singleton built from AppInfo's application, so AppInfo.setApplication must run before the first
 * getHelper call.
 */
package com.lorvevia.ergedd.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lorvevia.ergedd.AppInfo;
import com.lorvevia.ergedd.data.audio.AudioDownloadInfo;
import com.lorvevia.ergedd.data.audio.AudioFavouriteInfo;
import com.lorvevia.ergedd.data.video.VideoClickInfo;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.data.video.VideoFavouriteInfo;
import com.lorvevia.ergedd.model.Album;

import java.sql.SQLException;

/**
 * The app's local database: downloads, favourites, clicks, promotion clicks and albums.
 */
public class LocalDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "ergedd.db";
    /**
     * onUpgrade runs only when this number rises above the one stored in the file.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Every class here gets a table in onCreate; a new table class has to be added to this array
     * to get one.
     */
    private static final Class<?>[] TABLES = {VideoDownloadInfo.class, AudioDownloadInfo.class,
            VideoFavouriteInfo.class, AudioFavouriteInfo.class, VideoClickInfo.class,
            AppPromotionInfo.class, Album.class};

    private static LocalDatabaseHelper helper;

    public static synchronized LocalDatabaseHelper getHelper() {
        if (helper == null) {
            helper = new LocalDatabaseHelper(AppInfo.getApplication());
        }
        return helper;
    }

    private LocalDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                // createTableIfNotExists leaves an existing table and its rows alone, so running
                // this again changes nothing for tables already present.
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            // Turns the checked SQLException into an unchecked one, since the override cannot
            // throw it; table creation stops at the failing class.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Only creates missing tables; columns added later to an existing table class are not
        // added to its table.
        onCreate(database, connectionSource);
    }

    /**
     * ORMLite caches each DAO per class and turns every SQLException into an unchecked exception.
     */
    public RuntimeExceptionDao<VideoDownloadInfo, Integer> getDownloadVideosDAO() {
        return getRuntimeExceptionDao(VideoDownloadInfo.class);
    }

    public RuntimeExceptionDao<AudioDownloadInfo, Integer> getDownloadAudiosDAO() {
        return getRuntimeExceptionDao(AudioDownloadInfo.class);
    }

    public RuntimeExceptionDao<VideoFavouriteInfo, Integer> getFavoriteVideosDAO() {
        return getRuntimeExceptionDao(VideoFavouriteInfo.class);
    }

    public RuntimeExceptionDao<AudioFavouriteInfo, Integer> getFavoriteAudiosDAO() {
        return getRuntimeExceptionDao(AudioFavouriteInfo.class);
    }

    public RuntimeExceptionDao<VideoClickInfo, Integer> getVideoClickInfoDAO() {
        return getRuntimeExceptionDao(VideoClickInfo.class);
    }

    /**
     * The key type String matches the app_key id column; the other DAOs use Integer ids.
     */
    public RuntimeExceptionDao<AppPromotionInfo, String> getAppPromotionInfoDAO() {
        return getRuntimeExceptionDao(AppPromotionInfo.class);
    }

    public RuntimeExceptionDao<Album, Integer> getAlbumDAO() {
        return getRuntimeExceptionDao(Album.class);
    }
}
