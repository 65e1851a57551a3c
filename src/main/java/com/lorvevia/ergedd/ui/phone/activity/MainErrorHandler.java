/*
 * Stateless Volley error listener that passes each failure to EMainActivity.onRefererError, using
 * one shared instance from getInstance for every request.
 */
package com.lorvevia.ergedd.ui.phone.activity;

final class MainErrorHandler
  implements com.android.volley.Response.ErrorListener
{
  private static final MainErrorHandler INSTANCE = new MainErrorHandler();
  
  private MainErrorHandler() {}
  
  public static com.android.volley.Response.ErrorListener getInstance()
  {
    return INSTANCE;
  }
  
  @Override
  public void onErrorResponse(com.android.volley.VolleyError error)
  {
    EMainActivity.onRefererError(error);
  }
}
