/*
 * Declares the album GET endpoints as Retrofit calls relative to the base URL from
 * RetrofitAdapter; each Call does nothing until it is enqueued or executed, and each one sends the
 * caller's group as a query value.
 */
package com.lorvevia.ergedd.api;

import com.lorvevia.ergedd.model.Album;
import com.lorvevia.ergedd.model.AlbumCategory;
import com.lorvevia.ergedd.model.video.VideoModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AlbumAPI {
    /**
     * The only call here that pages by page and page_size; the other three use offset and limit.
     */
    @GET("albums/{id}/videos")
    Call<VideoModel[]> getAlbumVideos(@Path("id") int albumId, @Query("group") String group,
                                      @Query("page") int page, @Query("page_size") int pageSize);

    @GET("albums/recommend")
    Call<Album[]> getRecommendAlbums(@Query("group") String group, @Query("offset") int offset, @Query("limit") int limit);

    @GET("album_categories")
    Call<AlbumCategory[]> getAlbumCategories(@Query("group") String group, @Query("offset") int offset,
                                             @Query("limit") int limit, @Query("album_limit") int albumLimit);

    @GET("album_categories/{id}/albums")
    Call<Album[]> getAlbumByCategoryId(@Path("id") int categoryId, @Query("group") String group,
                                       @Query("offset") int offset, @Query("limit") int limit);
}
