package com.lorvevia.ergedd.model;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;

import java.util.Arrays;

/**
 * An album of the app server. Albums with downloaded videos are also kept in the local database,
 * with the ids of those videos (relatedVideos, comma-separated) and the time they were last used.
 */
@DatabaseTable(tableName = "album")
public class Album {

    @DatabaseField(id = true, columnName = "id")
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String image_url;
    @DatabaseField
    private String icon_url;
    @DatabaseField
    private int video_count;
    @DatabaseField
    private boolean show;
    @DatabaseField
    private int copyright_sensitive;
    @DatabaseField
    private String relatedVideos;
    @DatabaseField(columnName = "updateTime")
    private long updateTime;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public int getVideo_count() {
        return video_count;
    }

    public boolean isShow() {
        return show;
    }

    public int isCopyright_sensitive() {
        return copyright_sensitive;
    }

    public String getRelatedVideos() {
        return relatedVideos;
    }

    public int getRelatedVideoCounts() {
        return TextUtils.isEmpty(relatedVideos) ? 0 : relatedVideos.split(",").length;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * Marks the stored album as just used.
     */
    public void refreshUpdateTime() {
        updateTime = System.currentTimeMillis();
        LocalDatabaseHelper.getHelper().getAlbumDAO().update(this);
    }

    /**
     * Stores this album with videoId added to the ids already stored for it.
     */
    public void saveAndUpdateSelf(Context context, int videoId) {
        RuntimeExceptionDao<Album, Integer> dao = LocalDatabaseHelper.getHelper().getAlbumDAO();
        Album saved = dao.queryForId(id);
        relatedVideos = saved != null ? saved.relatedVideos : null;
        String strId = String.valueOf(videoId);
        if (TextUtils.isEmpty(relatedVideos)) {
            relatedVideos = strId;
        } else if (!Arrays.asList(relatedVideos.split(",")).contains(strId)) {
            relatedVideos = relatedVideos + "," + strId;
        }
        updateTime = System.currentTimeMillis();
        dao.createOrUpdate(this);
    }
}
