/*
 * Sends the app server's list and upgrade requests through the shared Volley queue from
 * RequestHelper, each as a signed POST with a string map of parameters, plus two unsigned GETs to
 * a URL the caller gives. Each method only enqueues and returns; the answer arrives later as a raw
 * string at the listener or as a VolleyError at the error listener. The paging helper yields
 * offset and size, while the two video requests send page and size instead.
 */
package com.lorvevia.ergedd.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.lorvevia.ergedd.config.ApiUrls;
import com.lorvevia.ergedd.stats.RequestHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The app server's list requests: each is a signed POST built by RequestHelper and added to its
 * queue. The iQiyi requests are plain GETs to the URL given.
 */
public class ServerApi {

    /**
     * Every server request goes through here, so each one is signed the same way by
     * RequestHelper.postSigned.
     */
    private static void post(String url, Map<String, String> params, Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
        RequestHelper.getQueue().add(RequestHelper.postSigned(url, params, listener, errorListener));
    }

    /**
     * Returns a new mutable map on each call, so callers may add their own keys; for example
     * page(20, 10) gives offset "20" and size "10".
     */
    private static Map<String, String> page(int offset, int size) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("size", String.valueOf(size));
        return params;
    }

    public static void requestIsUpdataAPP(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // An empty map, not null, is passed when the request has no parameters of its own.
        post(ApiUrls.upgradeUrl, new HashMap<String, String>(), listener, errorListener);
    }

    /**
     * Pages by page number, not offset: page 2 with size 10 is sent as page "2" and size "10", and
     * the server decides which items that covers.
     */
    public static void requestVideoCollectionSongs(int page, int size, Response.Listener<String> listener,
                                                   Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        post(ApiUrls.excellentVideoUrl, params, listener, errorListener);
    }

    public static void requestAllVideosByListId(int listId, int page, int size, Response.Listener<String> listener,
                                                Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(listId));
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        post(ApiUrls.videoByPlaylistIdUrl, params, listener, errorListener);
    }

    public static void requestAllAudioByPlayListId(int listId, int offset, int size, Response.Listener<String> listener,
                                                   Response.ErrorListener errorListener) {
        Map<String, String> params = page(offset, size);
        // The id key is added to the map from page, so the request carries offset, size and id.
        params.put("id", String.valueOf(listId));
        post(ApiUrls.audioByPlaylistIdUrl, params, listener, errorListener);
    }

    public static void requestAudioPlayListByCategoryId(int offset, int size, int categoryId,
                                                        Response.Listener<String> listener,
                                                        Response.ErrorListener errorListener) {
        Map<String, String> params = page(offset, size);
        // The category goes as "acid", a key distinct from the "id" of the playlist requests.
        params.put("acid", String.valueOf(categoryId));
        post(ApiUrls.audioPlaylistByAcidUrl, params, listener, errorListener);
    }

    public static void requestAudioCategoryList(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        post(ApiUrls.audioCategoryPlaylistUrl, new HashMap<String, String>(), listener, errorListener);
    }

    public static void requestBanners(String type, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        post(ApiUrls.slideUrl, params, listener, errorListener);
    }

    public static void requestAudioRecommendPlayList(int offset, int size, Response.Listener<String> listener,
                                                     Response.ErrorListener errorListener) {
        post(ApiUrls.audioRecommendPlaylistUrl, page(offset, size), listener, errorListener);
    }

    public static void requestAudioHotPlayList(int offset, int size, Response.Listener<String> listener,
                                               Response.ErrorListener errorListener) {
        post(ApiUrls.latestAudioPlayListUrl, page(offset, size), listener, errorListener);
    }

    public static void getIqiyiSongPlayMP4(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // A plain StringRequest with no signing and no parameters; Volley delivers the body to the
        // listener on the main thread.
        RequestHelper.getQueue().add(new StringRequest(Request.Method.GET, url, listener, errorListener));
    }

    public static void getIqiyiSongPlayUrl(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Same request as the method above; the two differ only in name.
        RequestHelper.getQueue().add(new StringRequest(Request.Method.GET, url, listener, errorListener));
    }
}
