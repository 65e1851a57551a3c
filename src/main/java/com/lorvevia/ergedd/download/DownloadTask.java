/*
 * Runs one Downloader transfer and reports it to a listener and to the queue that holds the task.
 * start resets the downloader in the background, then reads the total length and either begins the
 * transfer or fails at once. The progress callback sums bytes and throttles progress events. Once
 * all bytes are counted, it checks the file, pauses the downloader, notifies the listener and
 * calls remove on the queue, which starts the next task.
 */
package com.lorvevia.ergedd.download;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lorvevia.ergedd.AppInfo;
import com.lorvevia.ergedd.model.audio.AudioModel;
import com.lorvevia.ergedd.model.video.VideoModel;
import com.lorvevia.ergedd.util.AnalyticsTracker;
import com.lorvevia.ergedd.util.DigestUtil;
import com.lorvevia.ergedd.util.Md5Utils;
import com.lorvevia.ergedd.util.StorageUtils;

import java.io.File;
import java.io.FileInputStream;

public class DownloadTask {

    private static int threadCount = 1;

    private String md5;
    private String url;
    private String filePath;
    private int downloadedBytes = 0;
    private int totalSize;
    private Listener listener;

    private Downloader downloader;
    private DownloadQueue queue = null;

    private Downloader.ProgressListener progressCallback = new Downloader.ProgressListener() {
        // Each task has its own callback instance, so this throttle state is per task.
        private int lastReported = 0;

        @Override
        public void onProgress(int index, String url, int increased) {
            synchronized (DownloadTask.this) {
                downloadedBytes += increased;
            }
            // Report progress at most once every 256 KB
            if (downloadedBytes - lastReported > 256 * 1024) {
                if (listener != null)
                    listener.onProgress(downloadedBytes, totalSize);
                lastReported = downloadedBytes;
            }
            // Completion is detected when counted bytes reach the total read in start; the counter
            // was seeded there with the bytes already downloaded.
            if (downloadedBytes >= totalSize) {
                boolean success = false;
                try {
                    boolean verified = true;
                    if (!TextUtils.isEmpty(md5)) {
                        String digest = Md5Utils.toHexString(DigestUtil.md5Stream(new FileInputStream(new File(filePath))));
                        verified = md5.equalsIgnoreCase(digest);
                        if (verified) {
                            AnalyticsTracker.trackEvent("download", "md5.check.success");
                        } else {
                            AnalyticsTracker.trackEvent("download", "md5.check.fail");
                            new File(filePath).delete();
                        }
                    }
                    // A file of 100 bytes or less is treated as a broken download
                    if (totalSize <= 100) {
                        AnalyticsTracker.trackEvent("download", "file.size.error");
                        new File(filePath).delete();
                    } else {
                        // Success needs a matching or absent MD5 and a size over 100. Example: a
                        // 100-byte file with a matching MD5 still fails and is deleted.
                        success = verified;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Leaves success false, so the listener gets onFailed.
                    AnalyticsTracker.trackEvent("download", "md5.check.error");
                }

                // Pausing comes before the listener runs, and remove comes last because it starts
                // the next task in the queue.
                downloader.pause();
                if (listener != null && success)
                    listener.onCompleted(totalSize);
                else if (listener != null)
                    listener.onFailed(totalSize);
                if (queue != null)
                    queue.remove(DownloadTask.this, true);
            }
        }

        @Override
        public void onError(int index, String url) {
            // An error keeps whatever was written to disk and passes false to remove.
            downloader.pause();
            if (listener != null)
                listener.onFailed(totalSize);
            if (queue != null)
                queue.remove(DownloadTask.this, false);
        }
    };

    public DownloadTask(String directory, String filename, String url, String md5) {
        this.url = url;
        // The MD5 check and getFilePath both use this joined path.
        this.filePath = directory + File.separator + filename;
        this.downloader = new Downloader(threadCount, url, directory, filename, progressCallback);
        this.md5 = md5;
    }

    /**
     * APK tasks go to the temp cache folder, are named from the URL with a .apk suffix, and get no
     * MD5 check.
     */
    public static DownloadTask createApkTask(String url) {
        String dir = StorageUtils.getCachePath(AppInfo.getApplication(), "temp");
        String name = StorageUtils.getDownloadDirName(url) + ".apk";
        return new DownloadTask(dir, name, url, null);
    }

    /**
     * Patch tasks use a caller-given name and MD5 in the Patch cache folder.
     */
    public static DownloadTask createPatchTask(String url, String name, String md5) {
        String dir = StorageUtils.getCachePath(AppInfo.getApplication(), "Patch");
        return new DownloadTask(dir, name, url, md5);
    }

    public static DownloadTask createVideoTask(VideoModel video, String resource, String md5) {
        String dir = StorageUtils.getCachePath(AppInfo.getApplication(), "Movies");
        // The file name comes from the resource URL, so tasks for the same URL share one file.
        String filename = StorageUtils.getDownloadDirName(resource);
        return new DownloadTask(dir, filename, resource, md5);
    }

    public static DownloadTask createAudioTask(AudioModel audio) {
        String resource = audio.getResource();
        String dir = StorageUtils.getCachePath(AppInfo.getApplication(), "Musics");
        String filename = StorageUtils.getDownloadDirName(resource);
        return new DownloadTask(dir, filename, resource, null);
    }

    public String getUrl() {
        return url;
    }

    public void setQueue(DownloadQueue queue) {
        this.queue = queue;
    }

    /**
     * reset runs on a background thread and onPostExecute on the main thread, so onStarted and the
     * early onFailed reach the listener there. Example: a total length of 0 fails the task and
     * removes it from its queue.
     */
    public void start() {

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                downloader.reset();

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                totalSize = downloader.getTotalLength();
                if (totalSize > 0) {
                    // Seeding from the downloader lets counting continue from the bytes already
                    // present rather than from zero.
                    downloadedBytes = downloader.getDownloaded();
                    if (listener != null)
                        listener.onStarted(totalSize);
                    downloader.start();
                } else {
                    downloader.pause();
                    if (listener != null)
                        listener.onFailed(totalSize);
                    if (queue != null)
                        queue.remove(DownloadTask.this, false);
                }
            }


        }.execute();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public String getFilePath() {
        return filePath;
    }

    public static interface Listener {
        void onStarted(int totalSize);
        void onProgress(int current, int total);
        void onCompleted(int size);
        void onFailed(int size);
    }
}
