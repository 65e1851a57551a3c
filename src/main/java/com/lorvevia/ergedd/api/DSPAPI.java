/*
 * Declares a Retrofit call that fetches an ad bid as raw JSON, sending app, device, network and
 * ad-slot details as query parameters.
 */
package com.lorvevia.ergedd.api;

import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface DSPAPI {
    @Headers("User-Agent: android okhttp/3.3.1")
    @GET("https://ad.songs.example/adcall/bidrequest")
    public Call<JsonElement> madhouse(
            @Query("bid") String bidId,
            @Query("adspaceid") String adSpaceId,
            @Query("adtype") String adType,
            @Query("pkgname") String packageName,
            @Query("appname") String appName,
            @Query("conn") String conn,
            @Query("carrier") String carrier,
            @Query("imei") String imei,
            @Query("wma") String wma,
            @Query("aid") String aid,
            @Query("ua") String ua,
            @Query("os") String os,
            @Query("osv") String osVersion,
            @Query("ip") String ip,
            @Query("width") int width,
            @Query("height") int height,
            @Query("pid") String pid,
            @Query("pcat") String pcat,
            @Query("media") String media
    );
}
