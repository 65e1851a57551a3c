/*
 * Frees space in Movies storage until more than 50 MB is available, in two stages. First it
 * deletes the whole cache directory. Then it removes downloaded videos of source 1 or 2, oldest
 * updateTime first, one file and database row at a time. It returns whether the final free space
 * is above the limit.
 */
package com.lorvevia.ergedd.util;

import android.app.Activity;

import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StorageCleaner {
    public static boolean trimMoviesCache(File cacheDir, Activity activity) {
        // 50 * 1024 * 1024 = 52,428,800 bytes; it is computed as an int, far below overflow, and
        // widened to long.
        final long GOOD_CACHE_SIZE = 50 * 1024 * 1024;
        if (StorageUtils.getAvailableSpace(activity, "Movies") <= GOOD_CACHE_SIZE) {
            // The whole cache directory is deleted, not just part of it, as soon as free space is
            // at or below the limit.
            FileUtils.delete(cacheDir);
        }

        long availableSize = StorageUtils.getAvailableSpace(activity, "Movies");
        if (availableSize <= GOOD_CACHE_SIZE) {
            try {

                // Sorted by ascending updateTime, so the least recently updated videos are deleted
                // first.
                List<VideoDownloadInfo> downloadingVideoInfos = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryBuilder().orderBy("updateTime", true).query();

                List<VideoDownloadInfo> needDeleteFiles = new ArrayList<VideoDownloadInfo>();

                for (VideoDownloadInfo item : downloadingVideoInfos) {
                    if (item.getSource() == 1
                            || item.getSource() == 2) {
                        needDeleteFiles.add(item);
                    }
                }

                // Free space is measured again after each deletion, so the loop stops once it
                // passes the limit. A failed delete still uses up its item, so the loop ends when
                // the list runs out.
                while (needDeleteFiles.size() > 0 && availableSize <= GOOD_CACHE_SIZE) {
                    VideoDownloadInfo cleanItem = needDeleteFiles.get(0);
                    needDeleteFiles.remove(0);
                    try {
                        File f = new File(cleanItem.getVideo_local_path());
                        f.delete();
                        LocalDatabaseHelper.getHelper().getDownloadVideosDAO().delete(cleanItem);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    availableSize = StorageUtils.getAvailableSpace(activity, "Movies");
                }

            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        availableSize = StorageUtils.getAvailableSpace(activity, "Movies");
        return availableSize > GOOD_CACHE_SIZE;
    }
}
