/*
 * Stateless Volley error listener that passes each failure to EMainActivity.onAdSettingsError,
 * using one shared instance from getInstance for every request.
 */
package com.lorvevia.ergedd.ui.phone.activity;

final class MainErrorReceiver
  implements com.android.volley.Response.ErrorListener
{
  private static final MainErrorReceiver INSTANCE = new MainErrorReceiver();
  
  private MainErrorReceiver() {}
  
  public static com.android.volley.Response.ErrorListener getInstance()
  {
    return INSTANCE;
  }
  
  @Override
  public void onErrorResponse(com.android.volley.VolleyError error)
  {
    EMainActivity.onAdSettingsError(error);
  }
}
