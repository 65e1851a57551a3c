package com.lorvevia.ergedd;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Unlike the success listener, this keeps the application and device id, because the error handler
 * is passed both along with the error.
 */
final class DeviceErrorListener implements Response.ErrorListener {

  private final ApplicationLike applicationLike;
  private final long deviceId;

  private DeviceErrorListener(ApplicationLike applicationLike, long deviceId) {
    this.applicationLike = applicationLike;
    this.deviceId = deviceId;
  }

  public static Response.ErrorListener create(ApplicationLike applicationLike, long deviceId) {
    return new DeviceErrorListener(applicationLike, deviceId);
  }

  @Override
  public void onErrorResponse(VolleyError volleyError) {
    applicationLike._lambda$null$1(deviceId, volleyError);
  }
}
