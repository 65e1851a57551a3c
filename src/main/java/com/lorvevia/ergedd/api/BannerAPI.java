/*
 * Declares the one banners GET call, filtered by a group query value.
 */
package com.lorvevia.ergedd.api;

import com.lorvevia.ergedd.model.Banner;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BannerAPI {
    @GET("banners")
    Call<Banner[]> banners(@Query("group") String group);
}
