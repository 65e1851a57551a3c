/*
 * Adapts a VideoPlayerActivityV4 to MediaListLoader.VideoListCallback. create wraps the activity,
 * and each onVideosLoaded call passes the activity and the loaded list to the activity's static
 * handleVideosLoaded.
 */
package com.lorvevia.ergedd.ui.phone.player;

import com.lorvevia.ergedd.util.MediaListLoader;

import java.util.List;

final class ActivityListBinder implements MediaListLoader.VideoListCallback {
  private final VideoPlayerActivityV4 activity;

  private ActivityListBinder(VideoPlayerActivityV4 activity) {
    this.activity = activity;
  }

  public static MediaListLoader.VideoListCallback create(VideoPlayerActivityV4 activity) {
    return new ActivityListBinder(activity);
  }

  @Override
  public void onVideosLoaded(List videos) {
    VideoPlayerActivityV4.handleVideosLoaded(activity, videos);
  }
}
