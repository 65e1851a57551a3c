/*
 * Captures a VideoAlbumLoader owner, an index and a VideoModel as a
 * MediaListLoader.VideoListCallback. Each onVideosLoaded call hands that index, that model and the
 * loaded list to owner.onIndexedModelVideosLoaded, so the owner can tell which request the result
 * answers.
 */
package com.lorvevia.ergedd.ui.phone.player;

import com.lorvevia.ergedd.model.video.VideoModel;
import com.lorvevia.ergedd.util.MediaListLoader;

import java.util.List;

final class IndexedModelListBinder implements MediaListLoader.VideoListCallback {
  private final VideoAlbumLoader owner;

  private final int index;

  private final VideoModel model;

  private IndexedModelListBinder(VideoAlbumLoader owner, int index, VideoModel model) {
    this.owner = owner;
    this.index = index;
    this.model = model;
  }

  public static MediaListLoader.VideoListCallback create(VideoAlbumLoader owner,
      int index, VideoModel model) {
    return new IndexedModelListBinder(owner, index, model);
  }

  @Override
  public void onVideosLoaded(List videos) {
    owner.onIndexedModelVideosLoaded(index, model, videos);
  }
}
