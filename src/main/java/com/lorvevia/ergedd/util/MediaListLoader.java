/*
 * Loads pages of videos or audio for an album or a playlist and reports the result through a
 * single callback method. Album videos go through Retrofit along with an A/B-test group. Playlist
 * videos and audio go through ServerApi Volley requests, whose listener objects call back into the
 * static parse and fail methods here. Those methods pass on the parsed list, or an empty list on
 * any error.
 */
package com.lorvevia.ergedd.util;

import com.lorvevia.ergedd.api.AlbumAPI;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.ServerApi;
import com.lorvevia.ergedd.model.audio.AudioModel;
import com.lorvevia.ergedd.model.audio.parse.AudioBootModel;
import com.lorvevia.ergedd.model.video.VideoModel;
import com.lorvevia.ergedd.model.video.parse.VideosBootModel;
import com.lorvevia.ergedd.stats.RequestHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

public class MediaListLoader {
    /**
     * Created on the first getInstance call; the loader holds no other state.
     */
    private static MediaListLoader instance;

    private MediaListLoader() {
    }

    public static MediaListLoader getInstance() {
        if (instance == null) {
            instance = new MediaListLoader();
        }

        return instance;
    }

    public interface VideoListCallback {
        void onVideosLoaded(List<VideoModel> videos);
    }

    public interface AudioListCallback {
        void onAudiosLoaded(List<AudioModel> audios);
    }

    public void loadAlbumVideos(int page, int pageSize, int albumId, final VideoListCallback handler) {
		// The A/B group is sent with the request, so the server can return a different list for
		// each group.
		String group = AbTestManager.getInstance().getGroup(AbTestManager.albumVideosTest);
		AlbumAPI albumAPI = RetrofitAdapter.getInstance().create(AlbumAPI.class);
		Call<VideoModel[]> call = albumAPI.getAlbumVideos(albumId, group, page, pageSize);

		call.enqueue(new BaseApiListener<VideoModel[]>() {

			@Override
			protected void onApiSuccess(VideoModel[] result) {
				onAlbumVideos(result);
			}

			protected void onAlbumVideos(VideoModel[] result) {
				// Only a non-empty result reaches the handler; a null or empty page calls nothing.
				if (result != null && result.length > 0) {
					List<VideoModel> albumVideos = Arrays.asList(result);
					handler.onVideosLoaded(albumVideos);
				}
			}

			@Override
			protected void onApiFailure(ApiErrorMessage message) {
				// Errors map to an empty list, the same answer the Volley paths give on failure.
				handler.onVideosLoaded(new ArrayList<VideoModel>());
			}
		});
    }

    public void loadPlaylistVideos(int page, int pageSize, int playlistId, final VideoListCallback callback) {
        if (playlistId < 0) {
            // A negative playlist id requests the video collection songs instead
            ServerApi.requestVideoCollectionSongs(page, pageSize, CollectionSuccessListener.create(callback), CollectionErrorListener.create(callback));
        } else {
            ServerApi.requestAllVideosByListId(playlistId, page, pageSize, PlaylistSuccessListener.create(callback), ResponseForwarder.create(callback));
        }
    }

    static void failCollectionVideos(VideoListCallback callback, com.android.volley.VolleyError error) {
        callback.onVideosLoaded(new ArrayList<VideoModel>());
    }

    /**
     * Called from CollectionSuccessListener. A null model or record throws a NullPointerException,
     * which the catch below turns into an empty list.
     */
    static void parseCollectionVideos(VideoListCallback callback, String json) {
        try {
            VideosBootModel bootModel = RequestHelper.fromJson(json, VideosBootModel.class);
            callback.onVideosLoaded(bootModel.getRecord().getVideos());
        } catch (Exception e) {
            callback.onVideosLoaded(new ArrayList<VideoModel>());
        }
    }

    static void failPlaylistVideos(VideoListCallback callback, com.android.volley.VolleyError error) {
        callback.onVideosLoaded(new ArrayList<VideoModel>());
    }

    /**
     * Same parsing as parseCollectionVideos; PlaylistSuccessListener calls it for requests with a
     * non-negative playlist id.
     */
    static void parsePlaylistVideos(VideoListCallback callback, String json) {
        try {
            VideosBootModel bootModel = RequestHelper.fromJson(json, VideosBootModel.class);
            callback.onVideosLoaded(bootModel.getRecord().getVideos());
        } catch (Exception e) {
            callback.onVideosLoaded(new ArrayList<VideoModel>());
        }
    }

    /**
     * Types other than ALBUM and PLAYLIST load nothing and never call back.
     */
    public void loadVideos(VideoModel.Type type, int page, int pageSize, int id, VideoListCallback callback) {
        if (type == VideoModel.Type.ALBUM) {
            loadAlbumVideos(page, pageSize, id, callback);
        } else if (type == VideoModel.Type.PLAYLIST) {
            loadPlaylistVideos(page, pageSize, id, callback);
        }
    }

    public void loadPlaylistAudio(int page, int pageSize, int playlistId, AudioListCallback callback) {
        ServerApi.requestAllAudioByPlayListId(playlistId, page, pageSize, StringResponseAdapter.of(callback), ErrorResponseAdapter.of(callback));
    }

    /**
     * An audio response that has no record or fails to parse yields an empty list.
     */
    static void parseAudioPlaylist(AudioListCallback callback, String json) {
        try {
            AudioBootModel bootModel = RequestHelper.fromJson(json, AudioBootModel.class);
            callback.onAudiosLoaded(bootModel.getRecord().getAudios());
        } catch (Exception e) {
            callback.onAudiosLoaded(new ArrayList<AudioModel>());
        }
    }

    static void failAudioPlaylist(AudioListCallback callback, com.android.volley.VolleyError error) {
        callback.onAudiosLoaded(new ArrayList<AudioModel>());
    }
}
