/*
 * Volley success listener that casts each response to String and passes it, together with the
 * activity given at creation, to EMainActivity.saveAdSettings.
 */
package com.lorvevia.ergedd.ui.phone.activity;

final class EMainStringResponseListener
  implements com.android.volley.Response.Listener
{
  private final EMainActivity activity;
  
  private EMainStringResponseListener(EMainActivity eMainActivity)
  {
    this.activity = eMainActivity;
  }
  
  public static com.android.volley.Response.Listener create(EMainActivity eMainActivity)
  {
    return new EMainStringResponseListener(eMainActivity);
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
