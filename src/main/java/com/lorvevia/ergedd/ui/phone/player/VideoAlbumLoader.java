package com.lorvevia.ergedd.ui.phone.player;

import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.model.Album;
import com.lorvevia.ergedd.model.video.VideoModel;
import com.lorvevia.ergedd.util.MediaListLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the album of a single video that VideoPlayerActivityV4 plays, then that album's videos page
 * by page until the video is among them; the player then goes on through the album. Any failure
 * leaves the single video playing alone.
 */
final class VideoAlbumLoader extends BaseApiListener<Album> {
    private final VideoPlayerActivityV4 activity;
    private final VideoModel model;
    private final List<VideoModel> albumVideos = new ArrayList<>();
    private Album album;

    VideoAlbumLoader(VideoPlayerActivityV4 activity, VideoModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    protected void onApiSuccess(Album result) {
        if (result != null) {
            album = result;
            MediaListLoader.getInstance().loadVideos(VideoModel.Type.ALBUM, 1, VideoPlayerActivityV4.PAGE_SIZE,
                    album.getId(), ModelListBinder.create(this, model));
        }
    }

    @Override
    protected void onApiFailure(ApiErrorMessage error) {
    }

    public void onModelVideosLoaded(VideoModel model, List<VideoModel> videos) {
        onIndexedModelVideosLoaded(1, model, videos);
    }

    /**
     * page is the album page that was asked for; an empty page ends the search.
     */
    public void onIndexedModelVideosLoaded(int page, VideoModel model, List<VideoModel> videos) {
        if (videos.isEmpty() || activity.isFinishing()) {
            return;
        }
        albumVideos.addAll(videos);
        if (!activity.showAlbumVideos(album, model, albumVideos)) {
            MediaListLoader.getInstance().loadVideos(VideoModel.Type.ALBUM, page + 1, VideoPlayerActivityV4.PAGE_SIZE,
                    album.getId(), IndexedModelListBinder.create(this, page + 1, model));
        }
    }
}
