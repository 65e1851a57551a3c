package com.lorvevia.ergedd.ui.phone.activity;

/**
 * Stateless Volley error listener that passes each failure to EMainActivity.onRefererError;
 * because it holds no state, the one shared instance from getInstance serves every request.
 */
final class EMainErrorHandler
  implements com.android.volley.Response.ErrorListener
{
  private static final EMainErrorHandler INSTANCE = new EMainErrorHandler();
  
  private EMainErrorHandler() {}
  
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
