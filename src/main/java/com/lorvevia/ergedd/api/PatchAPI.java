/*
 * One form-encoded POST that sends a JSON string as the records field; any answer body is dropped.
 */
package com.lorvevia.ergedd.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PatchAPI {
    @FormUrlEncoded
    @POST("patches/records")
    Call<Void> patchRecords(@Field("records") String json);
}
