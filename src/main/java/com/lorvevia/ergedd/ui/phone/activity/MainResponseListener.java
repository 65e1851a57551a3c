/*
 * Volley success listener that casts each response to String and hands it, with the EMainActivity
 * given at creation, to EMainActivity.saveReferer.
 */
package com.lorvevia.ergedd.ui.phone.activity;

final class MainResponseListener
  implements com.android.volley.Response.Listener
{
  private final EMainActivity activity;
  
  private MainResponseListener(EMainActivity mainActivity)
  {
    this.activity = mainActivity;
  }
  
  public static com.android.volley.Response.Listener create(EMainActivity mainActivity)
  {
    return new MainResponseListener(mainActivity);
  }
  
  /**
   * A response that is not a String makes this cast throw ClassCastException.
   */
  @Override
  public void onResponse(Object response)
  {
    EMainActivity.saveReferer(this.activity, (String)response);
  }
}
