/*
 * Declares three GET calls whose JSON array answers Gson maps into arrays of the declared element
 * type; only promotions takes a query value, position.
 */
package com.lorvevia.ergedd.api;

import com.lorvevia.ergedd.model.Banner;
import com.lorvevia.ergedd.model.ImageSchema;
import com.lorvevia.ergedd.model.PromotionConfig;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ConfigAPI {
    @GET("promotions")
    Call<Banner[]> promotions(@Query("position") String position);

    @GET("image_schemas")
    Call<ImageSchema[]> imageSchema();

    @GET("cache_promotions")
    Call<PromotionConfig[]> cachePromotion();
}
