/*
 * Volley success listener that casts each response to String and hands it, with the EMainActivity
 * given at creation, to EMainActivity.saveAdSettings.
 */
package com.lorvevia.ergedd.ui.phone.activity;

final class MainStringResponseListener
  implements com.android.volley.Response.Listener
{
  private final EMainActivity activity;
  
  private MainStringResponseListener(EMainActivity mainActivity)
  {
    this.activity = mainActivity;
  }
  
  public static com.android.volley.Response.Listener create(EMainActivity mainActivity)
  {
    return new MainStringResponseListener(mainActivity);
  }
  
  /**
   * A response that is not a String makes this cast throw ClassCastException.
   */
  @Override
  public void onResponse(Object response)
  {
    EMainActivity.saveAdSettings(this.activity, (String)response);
  }
}
