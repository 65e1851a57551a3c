/*
 * Shares one stateless instance that passes each successful string response to the static
 * ApplicationLike.onBindResponse, so no retry delay is kept.
 */
package com.lorvevia.ergedd;

import com.android.volley.Response;

final class DeviceSuccessListener implements Response.Listener<String> {

  private static final DeviceSuccessListener instance = new DeviceSuccessListener();

  private DeviceSuccessListener(){}

  public static Response.Listener<String> getInstance() {
    return instance;
  }

  @Override
  public void onResponse(String response) {
    ApplicationLike.onBindResponse(response);
  }
}
