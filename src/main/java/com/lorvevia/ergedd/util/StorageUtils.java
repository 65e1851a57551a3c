/*
 * Finds where downloads are cached, how much space is free there, and which storage volumes exist,
 * and removes stale download records. getCachePath uses getExternalFilesDirs from KitKat on, and
 * the hidden StorageManager methods through reflection before that. In both cases the second
 * volume is chosen only when the SD-card preference is on. If the result can't be created, it
 * falls back to the external Movies files dir and then to internal storage. getAllStorageDirs
 * merges API-reported dirs with vold.fstab mount points, and hasMultipleStorage caches whether
 * more than one was found.
 */
package com.lorvevia.ergedd.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.lorvevia.ergedd.AppInfo;
import com.lorvevia.ergedd.AppPreferences;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.audio.AudioDownloadInfo;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class StorageUtils {
    /**
     * Read once when the class loads.
     */
    private static int sdkVersion = android.os.Build.VERSION.SDK_INT;

    /**
     * Stays null until the first hasMultipleStorage call, then holds its answer for the rest of
     * the process, so later mounts or removals are not seen.
     */
    private static Boolean multiStorageCache = null;

    /**
     * have multiple storage devices or memorys?
     */
    public static boolean hasMultipleStorage() {
        if (multiStorageCache == null) {
            List<String> dirList = getAllStorageDirs();
            if (dirList.size() > 1) {
                multiStorageCache = true;
            } else {
                multiStorageCache = false;
            }
        }
        return multiStorageCache;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getCachePath(Context context, String downloadCachePath) {
        // The choice goes in steps. The per-volume dir counts only if it already exists or mkdirs
        // succeeds; otherwise the Movies dir is tried, and last of all context.getFilesDir(), so
        // the result is not empty.
        boolean available = false;
        String dir = null;

        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            dir = getExternalFilesDirPath(context, dir, downloadCachePath);
        } else {
            dir = getVolumePath(context, dir, downloadCachePath);
        }

        if (!TextUtils.isEmpty(dir)) {
            File f = new File(dir);
            if (!f.exists()) {
                available = f.mkdirs();
            } else {
                available = true;
            }
        }


        if (!available || TextUtils.isEmpty(dir)) {
            dir = getMoviesPath(context, dir);
        }

        if (TextUtils.isEmpty(dir)) {
            dir = context.getFilesDir().getPath();
        }
        return dir;
    }

    private static String getMoviesPath(Context context, String dir) {
        // When external storage is not mounted, the incoming dir is returned unchanged. If
        // getExternalFilesDir throws, including when it returns null, the result is null.
        if (isExternalStorageMounted()) {
            try {
                dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getPath();
            } catch (Exception e) {
                dir = null;
                e.printStackTrace();
            }
        }
        return dir;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String getExternalFilesDirPath(Context context, String dir, String downloadCachePath) {
        // Index 0 is the primary volume and index 1 a secondary one. The secondary is used only
        // when present and the SD-card preference is on. If only the primary is there, it is used
        // when non-null; otherwise the passed-in dir comes back.
        File[] fileList = context.getExternalFilesDirs(downloadCachePath);
        if (fileList.length >= 2 && fileList[1] != null) {
            if (AppPreferences.getInstance(context).isSdCardStorageEnabled()) {
                dir = fileList[1].toString();
            } else {
                dir = fileList[0].toString();
            }
        }

        if (TextUtils.isEmpty(dir) && fileList[0] != null) {
            dir = fileList[0].toString();
        }
        return dir;
    }

    private static String getVolumePath(Context context, String dir, String downloadCachePath) {
        // Paths are built as "<volume>/Android/data/<package>/<downloadCachePath>". The second
        // volume is used only when it is mounted and the preference is on. With a single volume,
        // or if nothing was picked, the external storage root is used, which is the system root
        // when external storage is unmounted. Any reflection failure gives null.
        try {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            Method getVolumePaths = storageManager.getClass().getMethod("getVolumePaths");
            String[] fileList = (String[]) getVolumePaths.invoke(storageManager);
            if (fileList.length >= 2) {
                if (fileList[1] != null && isVolumeMounted(context, fileList[1])) {
                    if (AppPreferences.getInstance(context).isSdCardStorageEnabled()) {
                        dir = fileList[1] + File.separator + "Android/data" + File.separator + context.getPackageName() + File.separator + downloadCachePath;
                    } else {
                        dir = fileList[0] + File.separator + "Android/data" + File.separator + context.getPackageName() + File.separator + downloadCachePath;
                    }
                } else {
                    dir = fileList[0] + File.separator + "Android/data" + File.separator + context.getPackageName() + File.separator + downloadCachePath;
                }
            }

            if (fileList.length == 1 || TextUtils.isEmpty(dir)) {
                dir = getExternalStorageRoot() + File.separator + "Android/data" + File.separator + context.getPackageName() + File.separator + downloadCachePath;
            }
        } catch (Exception e) {
            dir = null;
            e.printStackTrace();
        }
        return dir;
    }

    private static String getExternalStorageRoot() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? Environment.getExternalStorageDirectory().toString()
                : Environment.getRootDirectory().toString();
    }

    private static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static boolean isVolumeMounted(Context context, String device) {
        // A null device, or any failure of the reflective getVolumeState call, counts as not
        // mounted.
        if (device == null) {
            return false;
        }
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        boolean mounted = false;
        try {
            Method getVolumeState = storageManager.getClass().getMethod("getVolumeState", String.class);
            String devState = (String) getVolumeState.invoke(storageManager, device);
            mounted = Environment.MEDIA_MOUNTED.equals(devState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mounted;
    }

    public static void cleanExpiredDownloads(Context context) {
        // Finished audio records are removed when their path is empty or their file is gone, and
        // audio files are not touched. This loop has no try, so a DAO exception here reaches the
        // caller and the video pass below does not run.
        LocalDatabaseHelper helper = LocalDatabaseHelper.getHelper();
        List<AudioDownloadInfo> audioDownloadInfos = helper.getDownloadAudiosDAO().queryForAll();
        if (audioDownloadInfos != null && !audioDownloadInfos.isEmpty()) {
            for (AudioDownloadInfo audioDownloadInfo : audioDownloadInfos) {
                if (audioDownloadInfo.is_finished()) {
                    String audioPath = audioDownloadInfo.getAudio_local_path();
                    if (!TextUtils.isEmpty(audioPath)) {
                        File audioFile = new File(audioPath);
                        if (!audioFile.exists()) {
                            helper.getDownloadAudiosDAO().delete(audioDownloadInfo);
                        }
                    } else {
                        helper.getDownloadAudiosDAO().delete(audioDownloadInfo);
                    }
                }
            }
        }

        try {
            List<VideoDownloadInfo> videoInfos = helper.getDownloadVideosDAO().queryForAll();
            if (videoInfos != null && !videoInfos.isEmpty()) {
                for (VideoDownloadInfo video : videoInfos) {
                    // Unfinished video downloads are always kept.
                    if (video.is_finished()) {
                        String videoPath = video.getVideo_local_path();
                        long updateTime = video.getUpdateTime();
                        // source 2 downloads expire after 14 days
                        if (video.getSource() == 2 && System.currentTimeMillis() - updateTime > 1209600000) {
                            helper.getDownloadVideosDAO().delete(video);
                            File videoFile = new File(videoPath);
                            videoFile.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取指定路径所在空间的剩余可用容量字节数，单位byte
     */
    public static long getAvailableSpace(Context context, String downloadCachePath) {
        // Returns 0 if anything on the way throws, for example a StatFs on a path that doesn't
        // exist.
        long availableSpace = 0;
        try {
            String dir = getCachePath(context, downloadCachePath);
            // Cuts the path back to the volume root, e.g. "/storage/emulated/0/Android/data/pkg/x"
            // gives "/storage/emulated/0". A path without "/Android/data", such as the internal
            // files dir, is measured as it is.
            if (dir.contains("/Android/data")) {
                dir = dir.substring(0, dir.indexOf("/Android/data"));
            }
            // getCachePath does not return null or an empty path, so the StatFs built here is the
            // one measured.
            StatFs sf = new StatFs(dir);
            if (dir == null) {
                dir = Environment.getExternalStorageDirectory().getPath();
                sf = new StatFs(dir);
            }

            // Both values are stored in long variables before the multiply, so large volumes don't
            // overflow int. For example, 1000 free blocks of 4096 bytes give 4096000.
            long blockSize = sf.getBlockSize();
            long availCount = sf.getAvailableBlocks();
            availableSpace = availCount * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return availableSpace;
    }

    /**
     * The name is "download" followed by the URL's hashCode, which can be negative, such as
     * "download-1234". URLs with equal hashes share a name, and a null URL gives null.
     */
    public static String getDownloadDirName(String url) {
        String dirName = null;
        if (url != null) {
            dirName = "download" + url.hashCode();
        }
        return dirName;
    }

    public static boolean isReadableDir(String path) {
        File dir = new File(path);
        // listFiles() returns null when the directory can't actually be listed, so that check goes
        // beyond canRead().
        return dir.isDirectory() && dir.canRead() && dir.listFiles() != null;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static List<String> getAllStorageDirs() {
        List<String> list = new ArrayList<>();
        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            File[] files = AppInfo.getApplication().getExternalFilesDirs(null);
            for (File file : files) {
                if (file != null) {
                    try {
                        String applicationSpecificAbsolutePath = file.getAbsolutePath();
                        String rootPath = file.getCanonicalPath();
                        if (!applicationSpecificAbsolutePath.equals(rootPath)) {
                            list.add(rootPath);
                        } else {
                            list.add(applicationSpecificAbsolutePath);
                        }
                    } catch (Exception e) {
                        list.add(file.getAbsolutePath());
                    }
                }
            }
        }

        Scanner scanner = null;
        try {
            // Get  external storage from mount file
            scanner = new Scanner(new File("/system/etc/vold.fstab"));
            while (scanner.hasNext()) {
                String line = scanner.nextLine();
                // For a line such as "dev_mount sdcard /mnt/sdcard auto ...", the third
                // space-separated token gives "/mnt/sdcard". Anything from ":" on is cut, and
                // mount points containing "usb" are skipped.
                if (line.startsWith("dev_mount")) {
                    String[] tokens = line.split(" ");
                    String path = tokens[2]; //mount_point
                    if (path.contains(":")) {
                        path = path.substring(0, path.indexOf(":"));
                    }
                    if (!path.contains("usb")) {
                        if (!list.contains(path) && isReadableDir(path))
                            list.add(path);
                    }
                }
            }
            // The finally block still closes the scanner after this return. If the file is missing
            // or unreadable, the exception is swallowed and the list built so far is returned.
            return list;
        } catch (Exception e) {

        } finally {
            if (scanner != null) {
                scanner.close();
            }
        }

        return list;
    }
}
