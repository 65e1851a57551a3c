/*
 * Downloads one URL into a local file as several byte ranges fetched in parallel. reset checks the
 * length with a GET, sizes the file to match and splits it into threadCount parts. start then
 * submits one worker per part to a pool of five threads that every instance shares. Each worker
 * asks for its remaining range with a Range header and writes it at the matching offset in the
 * same file. It reports each chunk to the listener and stores its progress in its part when it
 * stops. Call reset before start, because start does nothing until parts exist.
 */
package com.lorvevia.ergedd.download;

import android.text.TextUtils;
import android.util.Log;

import com.lorvevia.ergedd.AppInfo;
import com.lorvevia.ergedd.AppPreferences;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Downloader {

    private static final String tag = Downloader.class.getSimpleName();

    /**
     * Both callbacks run on pool threads. index is the part number, and onProgress gets the size
     * of one chunk, not a running total.
     */
    public interface ProgressListener {
        void onProgress(int index, String url, int bytesRead);
        void onError(int index, String url);
    }

    /**
     * This pool is static, so all Downloader instances share these five threads. Any workers
     * beyond five wait in its queue.
     */
    private static final ExecutorService threadPool = Executors.newFixedThreadPool(5);

    private enum DownloadState {
        Downloading, Pause, Ready, Delete
    }

    /**
     * The state starts as Ready, and start sets it to Downloading. A worker stops reading after
     * its current chunk once the state holds anything else.
     */
    private DownloadState state = DownloadState.Ready;

    /**
     * This is the length the probe reads from the response. It stays at 0, or is negative, when
     * the server sends none, and then no parts are made.
     */
    private int totalLength;
    /**
     * There is one entry per byte range, each keeping its finished byte count. The list stays null
     * until a probe finds a positive length.
     */
    private List<DownloadThreadInfo> parts;
    private int threadCount;
    private String url;
    private String saveDir;
    private String fileName;
    private int downloaded = 0;

    private ProgressListener listener = null;

    public Downloader(int threadCount, String url, String saveDir, String fileName, ProgressListener listener) {
        this.threadCount = threadCount;
        this.url = url;
        this.saveDir = saveDir;
        this.fileName = fileName;
        this.listener = listener;
    }


    /**
     * Only when no parts exist does reset delete the old file and probe again. Existing parts keep
     * their finished counts, so a later start resumes them. downloaded is cleared either way.
     */
    public void reset() {
        downloaded = 0;
        if (parts == null || parts.size() == 0) {
            File file = new File(saveDir + "/" + fileName);
            if (file.exists()) {
                file.delete();
            }
            // The probe opens a network connection and blocks the calling thread until it ends.
            probeAndSplit();
        }
    }

    /**
     * start does nothing before parts exist or while the state is already Downloading. A second
     * call therefore submits no duplicate workers for the same parts.
     */
    public void start() {
        if (parts != null && state != DownloadState.Downloading) {
            state = DownloadState.Downloading;
            for (DownloadThreadInfo part : parts) {
                Log.v(tag, "startThread");
                DownloadWorker worker = new DownloadWorker(part);
                threadPool.execute(worker);
            }
        }
    }

    public void pause() {
    }

    public int getTotalLength() {
        return totalLength;
    }

    public int getDownloaded() {
        return downloaded;
    }

    /**
     * The probe reads the size from the GET response, creates the directory and file, and sets the
     * file's length so each worker can seek into its own range. Errors are printed and swallowed.
     */
    private void probeAndSplit() {
        RandomAccessFile raf = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");

            // setFollowRedirects is static and sets the default for every HttpURLConnection
            // created afterwards in the process. The next line sets redirects for this connection
            // only.
            HttpURLConnection.setFollowRedirects(true);
            conn.setInstanceFollowRedirects(true);
            String referer = AppPreferences.getInstance(AppInfo.getApplication()).getReferer();
            if (!TextUtils.isEmpty(referer)) {
                conn.setRequestProperty("Referer", referer);
            }

            // getContentLength connects if needed and returns -1 when the length is unknown.
            totalLength = conn.getContentLength();
            if (totalLength > 0) {
                // 创建本地存放下载文件的文件夹
                File file = new File(saveDir);
                if (!file.exists()) {
                    // mkdir creates only the last directory and no missing parents.
                    file.mkdir();
                }

                // 创建下载目标文件并让文件大小和服务器文件一样
                File targetFile = new File(file, fileName);
                if (!targetFile.exists()) {
                    targetFile.createNewFile();
                }

                // The "rwd" mode writes file content to the device synchronously on each update.
                raf = new RandomAccessFile(targetFile, "rwd");
                raf.setLength(totalLength);
                raf.close();
                raf = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != conn) {
                conn.disconnect();
            }
            if (null != raf) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // 根据文件的尺寸和分段数，创建一个下载任务列表
        if (totalLength > 0) {
            // For example, totalLength 10 and threadCount 3 give partSize 3 and the ranges 0-2,
            // 3-5 and 6-9. The last part takes the remainder, and the ends are inclusive.
            int partSize = totalLength  / threadCount;
            parts = new ArrayList<>();
            // With threadCount 1 this loop runs zero times, and the single part made below covers
            // the whole file.
            for (int i = 0; i < threadCount - 1; ++i) {
                DownloadThreadInfo part = new DownloadThreadInfo(i, i * partSize, (i + 1) * partSize - 1, 0, url);
                parts.add(part);
            }
            DownloadThreadInfo part = new DownloadThreadInfo(threadCount - 1, (threadCount - 1) * partSize, totalLength - 1, 0, url);
            parts.add(part);
        }
    }

    /**
     * The worker copies its part's range and finished count when constructed. done changes only
     * locally and is written back to the part when run ends.
     */
    private class DownloadWorker implements Runnable {

        private int threadId;
        private String url;
        private int rangeStart;
        private int rangeEnd;
        private int length;
        private int done;
        private DownloadThreadInfo part = null;

        public DownloadWorker(DownloadThreadInfo part) {
            this.part = part;
            threadId = part.getThreadId();
            rangeStart = part.getStart();
            rangeEnd = part.getEnd();
            // The ends are inclusive, so the range 3-5 gives a length of 3.
            length = rangeEnd - rangeStart + 1;
            url = part.getUrl();
            done = part.getFinished();
        }

        @Override
        public void run() {
            // A part that is already complete does no work and calls neither listener method.
            if (done < length) {
                RandomAccessFile outFile = null;
                HttpURLConnection conn = null;
                InputStream input = null;
                BufferedInputStream bufferedInputStream = null;

                try {
                    outFile = new RandomAccessFile(saveDir + File.separator + fileName, "rwd");
                    // For range 3-5 with done 1, writing starts at byte 4 and the Range header
                    // asks for bytes=4-5.
                    outFile.seek(rangeStart + done);

                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setInstanceFollowRedirects(true);
                    HttpURLConnection.setFollowRedirects(true);

                    conn.setConnectTimeout(5 * 1000);
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Range", "bytes=" + (rangeStart + done) + "-" + rangeEnd);

                    String referer = AppPreferences.getInstance(AppInfo.getApplication()).getReferer();
                    if (!TextUtils.isEmpty(referer)) {
                        conn.setRequestProperty("Referer", referer);
                    }

                    input = conn.getInputStream();
                    byte[] buffer = new byte[8192];
                    int bytesRead = 0;

                    bufferedInputStream = new BufferedInputStream(input);
                    while ((bytesRead = bufferedInputStream.read(buffer)) != -1) {
                        outFile.write(buffer, 0, bytesRead);
                        done += bytesRead;
                        if (null != listener) {
                            listener.onProgress(threadId, url, bytesRead);
                        }

                        // This check follows the write, so a chunk already read is written and
                        // counted before the loop stops.
                        if(state != DownloadState.Downloading) {
                            break;
                        }
                        // The loop stops at the part's end even if the server sends more than the
                        // requested range.
                        if (done >= length) {
                            break;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (null != bufferedInputStream) {
                            bufferedInputStream.close();
                        }
                        if (null != input) {
                            input.close();
                        }
                        if (null != outFile) {
                            outFile.close();
                        }
                        if (null != conn) {
                            conn.disconnect();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // done is saved here, after an error too, so a new worker on this part resumes
                    // where this one stopped.
                    part.setFinished(done);
                }
                // A part that ends short (an error or a closed stream) fails the download.
                if (done < length && state == DownloadState.Downloading && null != listener) {
                    listener.onError(threadId, url);
                }
            }
        }
    }
}
