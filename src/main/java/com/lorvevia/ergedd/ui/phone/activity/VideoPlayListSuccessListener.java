/*
 * Volley success listener that casts each response to String and hands it, together with the
 * VideoPlayListActivity given at creation, to VideoPlayListActivity.onPageLoaded.
 */
package com.lorvevia.ergedd.ui.phone.activity;

final class VideoPlayListSuccessListener
  implements com.android.volley.Response.Listener
{
  private final VideoPlayListActivity activity;
  
  private VideoPlayListSuccessListener(VideoPlayListActivity videoPlayListActivity)
  {
    this.activity = videoPlayListActivity;
  }
  
  public static com.android.volley.Response.Listener create(VideoPlayListActivity videoPlayListActivity)
  {
    return new VideoPlayListSuccessListener(videoPlayListActivity);
  }
  
  /**
   * A response that is not a String makes this cast throw ClassCastException.
   */
  @Override
  public void onResponse(Object response)
  {
    VideoPlayListActivity.onPageLoaded(this.activity, (String)response);
  }
}
