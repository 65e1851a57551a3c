package com.lorvevia.ergedd;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Unlike the success listener, this keeps the application and retry delay, because the error handler
 * is passed both along with the error.
 */
final class DeviceErrorListener implements Response.ErrorListener {

  private final ApplicationLike applicationLike;
  private final long retryDelay;

  private DeviceErrorListener(ApplicationLike applicationLike, long retryDelay) {
    this.applicationLike = applicationLike;
    this.retryDelay = retryDelay;
  }

  public static Response.ErrorListener create(ApplicationLike applicationLike, long retryDelay) {
    return new DeviceErrorListener(applicationLike, retryDelay);
  }

  @Override
  public void onErrorResponse(VolleyError volleyError) {
    applicationLike.onBindError(retryDelay, volleyError);
  }
}
