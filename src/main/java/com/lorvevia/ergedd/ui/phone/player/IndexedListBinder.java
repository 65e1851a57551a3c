/*
 * Adapts MediaListLoader.VideoListCallback for VideoPlayerActivityV4 and remembers an index fixed
 * at creation; each onVideosLoaded call passes the activity, that index and the loaded list to the
 * activity's static handleIndexedVideosLoaded.
 */
package com.lorvevia.ergedd.ui.phone.player;

import com.lorvevia.ergedd.util.MediaListLoader;

import java.util.List;

final class IndexedListBinder implements MediaListLoader.VideoListCallback {
  private final VideoPlayerActivityV4 activity;

  private final int index;

  private IndexedListBinder(VideoPlayerActivityV4 activity, int index) {
    this.activity = activity;
    this.index = index;
  }

  public static MediaListLoader.VideoListCallback create(VideoPlayerActivityV4 activity,
      int index) {
    return new IndexedListBinder(activity, index);
  }

  @Override
  public void onVideosLoaded(List videos) {
    VideoPlayerActivityV4.handleIndexedVideosLoaded(activity, index, videos);
  }
}
