/*
 * Turns favourite videos and audios saved in the local database into downloads on the shared queue
 * named DownloadJob, and records each one when it finishes. resume and resumeIfIdle lead to
 * syncFavorites, which enqueues a DownloadTask for each favourite that lacks a download row. Each
 * task's listener posts progress events on the default EventBus. On success it saves a finished
 * download row and then deletes the favourite, so a favourite moves from one table to the other
 * once its file is complete.
 */
package com.lorvevia.ergedd.download;

import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.audio.AudioDownloadInfo;
import com.lorvevia.ergedd.data.audio.AudioFavouriteInfo;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.data.video.VideoFavouriteInfo;
import com.lorvevia.ergedd.events.AudioDownloadEvent;
import com.lorvevia.ergedd.events.VideoDownloadEvent;
import com.lorvevia.ergedd.model.audio.AudioModel;
import com.lorvevia.ergedd.model.video.VideoModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DownloadManager {
    
    private static DownloadManager instance;
    
    /**
     * Created on the first call and reused afterwards; the private constructor leaves this as the
     * only way to get an instance.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }
    
    private DownloadManager() {
    }
    
    /**
     * The queue keeps the running task in its pending list, so favourites are scanned only when
     * nothing is queued or running. While a download is under way, the call does nothing.
     */
    public void resumeIfIdle() {
        DownloadQueue queue = DownloadQueue.getNamedQueue("DownloadJob");
        if (queue.isEmpty()) {
            restoreFavoriteDownloads();
        }
    }
    
    /**
     * Drops the queued tasks; the running task is not stopped, finishes on its own and still fires
     * its listener.
     */
    public void cancelAll() {
        DownloadQueue.getNamedQueue("DownloadJob").clear();
    }
    
    public void resume() {
        resumeIfIdle();
    }
    
    private void restoreFavoriteDownloads() {
        syncFavorites();
    }
    
    /**
     * resource and id are captured so every event refers to this audio. task is referenced inside
     * onCompleted to read where the file was written.
     */
    private void enqueueAudioDownload(final AudioModel audio) {
        final String resource = audio.getResource();
        final int id = audio.getId();
        final DownloadTask task = DownloadTask.createAudioTask(audio);
        task.setListener(new DownloadTask.Listener() {
            @Override
            public void onStarted(int totalSize) {
                // The last event argument is 0 for start, progress and completion, and -1 for
                // failure.
                EventBus.getDefault().post(new AudioDownloadEvent(resource, id, totalSize, 0L, 0));
            }
            
            @Override
            public void onProgress(int current, int total) {
                EventBus.getDefault().post(new AudioDownloadEvent(resource, id, total, current, 0));
            }
            
            @Override
            public void onCompleted(int size) {
                
                // Updates the row with this id if present, otherwise builds a new row from the
                // model. Either way the row gets the local path, has its file size and downloaded
                // size both set to the final size, and is marked finished.
                AudioDownloadInfo audioDownloadInfo = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForId(id);
                if (audioDownloadInfo != null) {
                    audioDownloadInfo.setAudio_local_path(task.getFilePath());
                    audioDownloadInfo.setAudio_file_szie(size);
                    audioDownloadInfo.setAudio_download_size(size);
                    audioDownloadInfo.setIs_finished(true);
                    LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().createOrUpdate(audioDownloadInfo);
                } else {
                    AudioDownloadInfo audioDownloadInfoInsert = AudioDownloadInfo.createAudioDownloadInfo(audio);
                    audioDownloadInfoInsert.setAudio_local_path(task.getFilePath());
                    audioDownloadInfoInsert.setAudio_file_szie(size);
                    audioDownloadInfoInsert.setAudio_download_size(size);
                    audioDownloadInfoInsert.setIs_finished(true);
                    LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().createOrUpdate(audioDownloadInfoInsert);
                }
                // Posted after the row is saved; deleting the favourite afterwards keeps the next
                // syncFavorites from enqueuing it again.
                EventBus.getDefault().post(new AudioDownloadEvent(resource, id, size, size, 0));
                LocalDatabaseHelper.getHelper().getFavoriteAudiosDAO().deleteById(id);
            }
            
            @Override
            public void onFailed(int size) {
                // Nothing is written to the database on failure, so the favourite stays and is
                // enqueued again by the next syncFavorites.
                EventBus.getDefault().post(new AudioDownloadEvent(resource, id, size, size, -1));
            }
            
        });
        DownloadQueue.getNamedQueue("DownloadJob").enqueue(task);
    }
    
    private void enqueueVideoDownload(final VideoModel video) {
        final String resource = video.getResource();
        final int id = video.getId();
        // No MD5 is passed, so the task skips the checksum and only its size check can fail a
        // completed file.
        final DownloadTask task = DownloadTask.createVideoTask(video, resource, null);
        
        task.setListener(new DownloadTask.Listener() {
            @Override
            public void onStarted(int totalSize) {
                EventBus.getDefault().post(new VideoDownloadEvent(id, totalSize, 0L, 0));
            }
            
            @Override
            public void onProgress(int current, int total) {
                EventBus.getDefault().post(new VideoDownloadEvent(id, total, current, 0));
            }
            
            @Override
            public void onCompleted(int size) {
                // Same update-or-insert rule as for audio, applied to the video download table.
                VideoDownloadInfo videoDownloadInfo = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(id);
                
                if (videoDownloadInfo != null) {
                    videoDownloadInfo.setVideo_local_path(task.getFilePath());
                    videoDownloadInfo.setVideo_file_szie(size);
                    videoDownloadInfo.setVideo_download_size(size);
                    videoDownloadInfo.setIs_finished(true);
                    LocalDatabaseHelper.getHelper().getDownloadVideosDAO().createOrUpdate(videoDownloadInfo);
                } else {
                    VideoDownloadInfo videoDownloadInfoInsert = VideoDownloadInfo.createVideoDownloadInfoByVideoModel((video));
                    videoDownloadInfoInsert.setVideo_local_path(task.getFilePath());
                    videoDownloadInfoInsert.setVideo_file_szie(size);
                    videoDownloadInfoInsert.setVideo_download_size(size);
                    videoDownloadInfoInsert.setIs_finished(true);
                    LocalDatabaseHelper.getHelper().getDownloadVideosDAO().createOrUpdate(videoDownloadInfoInsert);
                }
                EventBus.getDefault().post(new VideoDownloadEvent(id, size, size, 0));
                // Favourites and downloads are matched by the same id here and in containsVideo.
                LocalDatabaseHelper.getHelper().getFavoriteVideosDAO().deleteById(id);
            }
            
            @Override
            public void onFailed(int size) {
                EventBus.getDefault().post(new VideoDownloadEvent(id, size, size, -1));
            }
            
        });
        DownloadQueue.getNamedQueue("DownloadJob").enqueue(task);
    }
    
    // Downloads every favourite that is not downloaded yet and drops favourites already downloaded
    private void syncFavorites() {
        // Videos are scanned before audios. Any exception, for example from a DAO, ends the scan
        // silently and leaves the remaining favourites unqueued until the next call.
        try {
            List<VideoModel> videoModels = new ArrayList<>();
            List<VideoFavouriteInfo> videoFavouriteInfos = LocalDatabaseHelper.getHelper().getFavoriteVideosDAO().queryForAll();
            List<VideoDownloadInfo> videoDownloadInfos = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForAll();
            if (videoFavouriteInfos != null && videoFavouriteInfos.size() > 0) {
                for (VideoFavouriteInfo info : videoFavouriteInfos) {
                    VideoModel videoModel = info.getVideoModel();
                    videoModels.add(videoModel);
                    // Example: favourites 3 and 7 with a download row for 3 delete favourite 3 and
                    // enqueue only 7; the queue itself also rejects a URL already pending.
                    if (containsVideo(videoModel.getId(), videoDownloadInfos)) {
                        LocalDatabaseHelper.getHelper().getFavoriteVideosDAO().deleteById(videoModel.getId());
                        continue;
                    }
                    enqueueVideoDownload(videoModel);
                }
            }
            
            List<AudioModel> audioModels = new ArrayList<>();
            List<AudioFavouriteInfo> audioFavouriteInfos = LocalDatabaseHelper.getHelper().getFavoriteAudiosDAO().queryForAll();
            List<AudioDownloadInfo> audioDownloadInfos = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForAll();
            if (audioFavouriteInfos != null && audioFavouriteInfos.size() > 0) {
                for (AudioFavouriteInfo info : audioFavouriteInfos) {
                    AudioModel audioModel = info.getAudioModel();
                    audioModels.add(audioModel);
                    if (containsAudio(audioModel.getId(), audioDownloadInfos)) {
                        LocalDatabaseHelper.getHelper().getFavoriteAudiosDAO().deleteById(audioModel.getId());
                        continue;
                    }
                    enqueueAudioDownload(audioModel);
                }
            }
            
        } catch (Exception e) {
        }
    }
    
    /**
     * Linear scan by id over every download row, finished or not, so a partial row also counts; an
     * empty list gives false. containsAudio works the same way on audio rows.
     */
    private boolean containsVideo(int videoId, List<VideoDownloadInfo> videoDownloadInfos) {
        for (VideoDownloadInfo videoDownloadInfo : videoDownloadInfos) {
            if (videoId == videoDownloadInfo.getId()) {
                return true;
            }
        }
        return false;
    }
    
    private boolean containsAudio(int audioId, List<AudioDownloadInfo> audioDownloadInfos) {
        for (AudioDownloadInfo audioDownloadInfo : audioDownloadInfos) {
            if (audioId == audioDownloadInfo.getId()) {
                return true;
            }
        }
        return false;
    }
    
}
