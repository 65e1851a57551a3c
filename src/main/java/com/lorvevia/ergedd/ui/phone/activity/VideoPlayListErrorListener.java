/*
 * Volley error listener that hands each failure, together with the VideoPlayListActivity given at
 * creation, to VideoPlayListActivity.onPageError; a new instance is made per activity.
 */
package com.lorvevia.ergedd.ui.phone.activity;

final class VideoPlayListErrorListener
  implements com.android.volley.Response.ErrorListener
{
  private final VideoPlayListActivity activity;
  
  private VideoPlayListErrorListener(VideoPlayListActivity videoPlayListActivity)
  {
    this.activity = videoPlayListActivity;
  }
  
  public static com.android.volley.Response.ErrorListener create(VideoPlayListActivity videoPlayListActivity)
  {
    return new VideoPlayListErrorListener(videoPlayListActivity);
  }
  
  @Override
  public void onErrorResponse(com.android.volley.VolleyError error)
  {
    VideoPlayListActivity.onPageError(this.activity, error);
  }
}
