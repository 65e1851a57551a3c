/*
 * Click listener that forwards each click, with the view, to VideoAlbumActivity.onBackClick for
 * the activity it was created with.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;

final class VideoAlbumClickListener
  implements View.OnClickListener
{
  private final VideoAlbumActivity activity;
  
  private VideoAlbumClickListener(VideoAlbumActivity videoAlbumActivity)
  {
    this.activity = videoAlbumActivity;
  }
  
  public static View.OnClickListener create(VideoAlbumActivity videoAlbumActivity)
  {
    return new VideoAlbumClickListener(videoAlbumActivity);
  }
  
  @Override
  public void onClick(View view)
  {
    VideoAlbumActivity.onBackClick(this.activity, view);
  }
}
