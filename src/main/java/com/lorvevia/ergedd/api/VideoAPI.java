/*
 * Declares the video GET calls: the album and the play information for a video id, a token, and
 * the paged home items.
 */
package com.lorvevia.ergedd.api;

import com.lorvevia.ergedd.data.video.PlayInfo;
import com.lorvevia.ergedd.model.Album;
import com.lorvevia.ergedd.model.HomeItem;
import com.lorvevia.ergedd.model.IqiyiToken;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface VideoAPI {
    @GET("videos/{id}/album")
    Call<Album> getAlbumByVideoId(@Path("id") int videoId);

    @GET("videos/{id}/play_info")
    Call<PlayInfo> getPlayInfo(@Path("id") int videoId);

    @GET("videos/iqiyi_token")
    Call<IqiyiToken> iqiyiToken();

    /**
     * Pages by page number and sends columns and limit as separate query values, together with the
     * group.
     */
    @GET("home/items")
    Call<HomeItem[]> homeItems(@Query("page") int page, @Query("group") String group,
                               @Query("columns") int columns, @Query("limit") int limit);
}
