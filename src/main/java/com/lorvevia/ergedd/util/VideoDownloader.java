/*
 * Builds video download tasks and attaches listeners that relay progress to EventBus as
 * VideoDownloadEvent, whose last argument is 0 except in onFailed, where it is -1. On completion
 * the listener writes the finished file into the downloaded-videos table, requests the video's
 * album from the server and counts a completion event. The two factory methods differ only in what
 * the task is created from and in the resource string saved with the row; startPlayInfoDownload
 * also passes an MD5.
 */
package com.lorvevia.ergedd.util;

import de.greenrobot.event.EventBus;

import com.lorvevia.ergedd.AppInfo;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.VideoAPI;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.video.PlayInfo;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.download.DownloadTask;
import com.lorvevia.ergedd.events.VideoDownloadEvent;
import com.lorvevia.ergedd.model.Album;
import com.lorvevia.ergedd.model.video.VideoModel;

public class VideoDownloader {

	public static DownloadTask startPlayInfoDownload(final VideoModel videoModel, final PlayInfo playInfo) {
		final int videoId = videoModel.getId();
		// getSections() must hold at least one element; only the first section's URL and MD5 go to
		// the task.
		final DownloadTask task = DownloadTask.createVideoTask(videoModel, playInfo.getSections()[0].getUrl(), playInfo.getSections()[0].getMd5());
		task.setListener(new DownloadTask.Listener() {

			@Override
			public void onStarted(int totalSize) {
				// Start reports zero bytes downloaded.
				EventBus.getDefault().post(new VideoDownloadEvent(videoId, totalSize, 0L, 0));
				LocalTrackUtil.trackEvent("download", "video", "start");
			}

			@Override
			public void onProgress(int downloadedSize, int totalSize) {
				EventBus.getDefault().post(new VideoDownloadEvent(videoId, totalSize, downloadedSize, 0));
			}

			@Override
			public void onCompleted(int fileSize) {
				// An existing row for this video id is updated, otherwise one is built from the
				// model; both get the same fields and createOrUpdate writes them. A failed write
				// is only printed, and the album fetch and completion event still follow.
				VideoDownloadInfo downloadInfo = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(videoId);
				if (downloadInfo != null) {
					downloadInfo.setVideo_local_path(task.getFilePath());
					downloadInfo.setVideo_file_szie(fileSize);
					downloadInfo.setVideo_download_size(fileSize);
					downloadInfo.setIs_finished(true);
					// Records the play-info mark as where the file came from, with source set to
					// 0.
					downloadInfo.setResource("download:" + playInfo.getMark());
					downloadInfo.setSource(0);
					try {
						LocalDatabaseHelper.getHelper().getDownloadVideosDAO().createOrUpdate(downloadInfo);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					VideoDownloadInfo downloadInfoNew = VideoDownloadInfo.createVideoDownloadInfoByVideoModel(videoModel);
					downloadInfoNew.setVideo_local_path(task.getFilePath());
					downloadInfoNew.setVideo_file_szie(fileSize);
					downloadInfoNew.setVideo_download_size(fileSize);
					downloadInfoNew.setIs_finished(true);
					downloadInfoNew.setResource("download:" + playInfo.getMark());
					downloadInfoNew.setSource(0);
					try {
						LocalDatabaseHelper.getHelper().getDownloadVideosDAO().createOrUpdate(downloadInfoNew);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				fetchAlbumForVideo(videoId);
				LocalTrackUtil.trackEvent("download", "video", "complete");
				// Completion reports the file size as both the total and the downloaded amount.
				EventBus.getDefault().post(new VideoDownloadEvent(videoId, fileSize, fileSize, 0));
			}

			@Override
			public void onFailed(int totalSize) {
				// Failure reports downloaded equal to total, with -1 marking the error.
				EventBus.getDefault().post(new VideoDownloadEvent(videoId, totalSize, totalSize, -1));
			}
		});
		return task;
	}

	public static DownloadTask startIqiyiDownload(final VideoModel videoModel, final String vid) {
		final int videoId = videoModel.getId();
		// The vid takes the place of the URL and no MD5 is given.
		final DownloadTask task = DownloadTask.createVideoTask(videoModel, vid, null);
		task.setListener(new DownloadTask.Listener() {

			@Override
			public void onStarted(int totalSize) {
				EventBus.getDefault().post(new VideoDownloadEvent(videoId, totalSize, 0L, 0));
				LocalTrackUtil.trackEvent("download", "video", "start");
			}

			@Override
			public void onProgress(int downloadedSize, int totalSize) {
				EventBus.getDefault().post(new VideoDownloadEvent(videoId, totalSize, downloadedSize, 0));
			}

			@Override
			public void onCompleted(int fileSize) {
				// Same update-or-create as the play-info path; only the resource string differs.
				VideoDownloadInfo downloadInfo = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(videoId);
				if (downloadInfo != null) {
					downloadInfo.setVideo_local_path(task.getFilePath());
					downloadInfo.setVideo_file_szie(fileSize);
					downloadInfo.setVideo_download_size(fileSize);
					downloadInfo.setIs_finished(true);
					// The resource string keeps the vid, where the other path keeps the play-info
					// mark.
					downloadInfo.setResource("iqiyi:" + vid);
					downloadInfo.setSource(0);
					try {
						LocalDatabaseHelper.getHelper().getDownloadVideosDAO().createOrUpdate(downloadInfo);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					VideoDownloadInfo downloadInfoNew = VideoDownloadInfo.createVideoDownloadInfoByVideoModel(videoModel);
					downloadInfoNew.setVideo_local_path(task.getFilePath());
					downloadInfoNew.setVideo_file_szie(fileSize);
					downloadInfoNew.setVideo_download_size(fileSize);
					downloadInfoNew.setIs_finished(true);
					downloadInfoNew.setResource("iqiyi:" + vid);
					downloadInfoNew.setSource(0);
					try {
						LocalDatabaseHelper.getHelper().getDownloadVideosDAO().createOrUpdate(downloadInfoNew);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				fetchAlbumForVideo(videoId);
				EventBus.getDefault().post(new VideoDownloadEvent(videoId, fileSize, fileSize, 0));
				LocalTrackUtil.trackEvent("download", "video", "complete");
			}

			@Override
			public void onFailed(int totalSize) {
				EventBus.getDefault().post(new VideoDownloadEvent(videoId, totalSize, totalSize, -1));
			}
		});
		return task;
	}

	/**
	 * Runs asynchronously through enqueue; a failure is ignored, and on success a non-null album
	 * is saved with the application context and this video id.
	 */
	public static void fetchAlbumForVideo(final int videoId) {
		RetrofitAdapter.getInstance().create(VideoAPI.class).getAlbumByVideoId(videoId).enqueue(new BaseApiListener<Album>() {
			@Override
			protected void onApiFailure(ApiErrorMessage errorInfo) {

			}

			@Override
			protected void onApiSuccess(Album album) {
				saveAlbum(album);
			}

			protected void saveAlbum(Album album) {
				if (album != null) {
					album.saveAndUpdateSelf(AppInfo.getApplication(), videoId);
				}
			}
		});
	}
}
