/*
 * Volley success listener that casts each response to String and passes it, together with the
 * activity given at creation, to EMainActivity.saveReferer.
 */
package com.lorvevia.ergedd.ui.phone.activity;

final class EMainResponseListener
  implements com.android.volley.Response.Listener
{
  private final EMainActivity activity;
  
  private EMainResponseListener(EMainActivity eMainActivity)
  {
    this.activity = eMainActivity;
  }
  
  public static com.android.volley.Response.Listener create(EMainActivity eMainActivity)
  {
    return new EMainResponseListener(eMainActivity);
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
