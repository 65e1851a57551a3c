/*
 * One form-encoded POST that sends a JSON string as the logs field; any answer body is dropped.
 */
package com.lorvevia.ergedd.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DeviceAPI {
    @FormUrlEncoded
    @POST("devices/logs")
    Call<Void> logs(@Field("logs") String json);
}
