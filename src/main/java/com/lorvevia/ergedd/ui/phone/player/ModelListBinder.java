/*
 * Binds a VideoModel to a VideoAlbumLoader as a MediaListLoader.VideoListCallback. Each
 * onVideosLoaded call forwards the captured model with the loaded list to
 * owner.onModelVideosLoaded, so the owner can match each result to the model it was requested for.
 */
package com.lorvevia.ergedd.ui.phone.player;

import com.lorvevia.ergedd.model.video.VideoModel;
import com.lorvevia.ergedd.util.MediaListLoader;

import java.util.List;

final class ModelListBinder implements MediaListLoader.VideoListCallback {
  private final VideoAlbumLoader owner;

  private final VideoModel model;

  private ModelListBinder(VideoAlbumLoader owner, VideoModel model) {
    this.owner = owner;
    this.model = model;
  }

  public static MediaListLoader.VideoListCallback create(VideoAlbumLoader owner,
      VideoModel model) {
    return new ModelListBinder(owner, model);
  }

  @Override
  public void onVideosLoaded(List videos) {
    owner.onModelVideosLoaded(model, videos);
  }
}
