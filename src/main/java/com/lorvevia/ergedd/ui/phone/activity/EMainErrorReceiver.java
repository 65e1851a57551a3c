/*
 * Stateless Volley error listener that passes each failure to EMainActivity.onAdSettingsError;
 * because it holds no state, the one shared instance from getInstance serves every request.
 */
package com.lorvevia.ergedd.ui.phone.activity;

final class EMainErrorReceiver
  implements com.android.volley.Response.ErrorListener
{
  private static final EMainErrorReceiver INSTANCE = new EMainErrorReceiver();
  
  private EMainErrorReceiver() {}
  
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
