/*
 * Turns a VideoModel's remote file id into a playable stream URL through a chain of asynchronous
 * requests, and reports the outcome to a PlayerCallback on the main thread. resolve() picks the
 * starting point: with a stored access token it builds the file-status URL at once, and otherwise
 * it fetches a token first. Each step posts a numbered message to ResultHandler, which starts the
 * next request or delivers the result. The shared error field carries the ResolveResult of
 * whichever step failed to the final error callback. cancel() sets a flag that stops all later
 * steps and, once a URL was resolved, removes the video's downloaded copy.
 */
package com.lorvevia.ergedd.ui.phone.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lorvevia.ergedd.AppInfo;
import com.lorvevia.ergedd.AppPreferences;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.ServerApi;
import com.lorvevia.ergedd.api.VideoAPI;
import com.lorvevia.ergedd.config.ApiUrls;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.model.IqiyiToken;
import com.lorvevia.ergedd.model.video.VideoModel;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PlayUrlResolver{

    private PlayerCallback callback;
    private volatile VideoModel video;
    /**
     * Set by requestPlayUrl. cancel() deletes the local file and download record only when this is
     * non-empty.
     */
    private volatile String iqiyiSongUrl;
    /**
     * Raw body of the last file-status response, passed to onResolved together with the final URL.
     */
    private  String responseBody = null;
    /**
     * Bound to the main looper, so every step and callback in handleMessage runs on the UI thread,
     * whatever thread posted the message.
     */
    private ResultHandler handler = new ResultHandler(Looper.getMainLooper());
    private Boolean cancelled = false;
    /**
     * Codes have the form kind,detail: kind 1 carries an HTTP or API status, and kind 2 marks a
     * content failure in one step, such as 2,202 for an empty mp4 entry. Stays null when a failure
     * gives no status.
     */
    private PlayUrlResolver.ResolveResult error = null;

    public PlayUrlResolver(VideoModel video,PlayerCallback callback) {
        this.video = video;
        this.callback = callback;
        cancelled = false;
        cancelPending();
    }

    public void resolve(){
        // Clearing the field first stops a code from an earlier attempt from being reported for
        // this one. A retry after a rejected token also comes back through here.
        error = null;
        String id = video.getIqiyiFileid();
        String iqiyiAccessToken = AppPreferences.getInstance(AppInfo.getApplication()).getIqiyiAccessToken();
        if(!TextUtils.isEmpty(iqiyiAccessToken) && !TextUtils.isEmpty(id)){
            requestFileStatus(id,iqiyiAccessToken);
        }else if(!TextUtils.isEmpty(id)){
            requestToken(id);
        }else{
            // With no file id nothing is requested, and onResolveError receives whatever the error
            // field holds, which is null here.
            handler.obtainMessage(-1,0,0,null).sendToTarget();
        }
    }

    private void requestFileStatus(final String id,String tokenString) {
        final String url = "https://openapi.iqiyi.com/api/file/fullStatus?access_token="+tokenString+"&file_id="+id;

        // Message 0 makes the handler call requestMp4 with this URL on the main thread.
        handler.obtainMessage(0,0,0,url).sendToTarget();
    }

    private void  requestToken(final String id){
        VideoAPI service = RetrofitAdapter.getInstance().create(VideoAPI.class);
        service.iqiyiToken().enqueue(new BaseApiListener() {

            @Override
            protected void onApiSuccess(Object response) {
               handleToken((IqiyiToken)response);
            }

            // The token is stored even when empty and only then checked. Setting error before
            // throwing keeps the more specific 2,102 in place of the catch-all 2,101.
            protected void handleToken(IqiyiToken response){
                 try{
                     String accessToken = response.getToken();
                     AppPreferences.getInstance(AppInfo.getApplication()).setIqiyiAccessToken(accessToken);
                    if(TextUtils.isEmpty(accessToken)){
                        error = new PlayUrlResolver.ResolveResult("2,102",ApiUrls.iqiyiAccessTokenUrl);
                        throw new Exception("accessToken error");
                    }
                    requestFileStatus(id,accessToken);
                 }catch (Exception e){
                     e.printStackTrace();
                     if(error == null){
                         error = new PlayUrlResolver.ResolveResult("2,101",ApiUrls.iqiyiAccessTokenUrl);
                     }
                     handler.obtainMessage(-1,0,0,null).sendToTarget();
                 }
            }

            @Override
            protected void onApiFailure(ApiErrorMessage error) {
                // An API error with code 0, or no error object at all, leaves the error field null
                // for the callback.
                if(error != null && error.getCode()!=0){
                    PlayUrlResolver.this.error = new PlayUrlResolver.ResolveResult("1,"+error.getCode(), "http://api.kids-video.example/api/v1/videos/iqiyi_token");
                }
                handler.obtainMessage(-1,0,0,null).sendToTarget();
            }
        });
    }

    private void requestMp4(final String url) {
        ServerApi.getIqiyiSongPlayMP4(url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            responseBody = response;
                            JSONObject responseJson = new JSONObject(response);


                            String code = responseJson.optString("code");

                            // Either of these two codes clears the stored token and runs resolve()
                            // again. While the file id is set, that rerun takes the token-fetch
                            // path.
                            if("A21332".equalsIgnoreCase(code) || "A21327".equalsIgnoreCase(code)){
                                AppPreferences.getInstance(AppInfo.getApplication()).setIqiyiAccessToken("");
                                resolve();
                            }else {
                                // Reads key "2" of data.urllist.mp4. If any object on the way is
                                // missing, optJSONObject returns null and the next call throws,
                                // which the catch reports as 2,201.
                                String mp4Url = responseJson.optJSONObject("data").optJSONObject("urllist").
                                        optJSONObject("mp4").optString("2");

                                if (TextUtils.isEmpty(mp4Url)) {
                                    error = new PlayUrlResolver.ResolveResult("2,202",url);
                                    throw new Exception("mp4url must not be null");
                                }

                                handler.obtainMessage(1, 0, 0, mp4Url).sendToTarget();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if(error == null){
                                error = new PlayUrlResolver.ResolveResult("2,201",url);
                            }
                            handler.obtainMessage(-1, 0, 0, null).sendToTarget();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError volleyError) {
                        // A failure with no network response leaves the error field as it was.
                        if(volleyError != null && volleyError.networkResponse != null){
                            error = new PlayUrlResolver.ResolveResult("1,"+volleyError.networkResponse.statusCode,url);
                        }
                        handler.obtainMessage(-1,0,0,null).sendToTarget();
                    }
                });
    }

    private void requestPlayUrl(final String mp4Url) {
        ServerApi.getIqiyiSongPlayUrl(mp4Url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Matcher matcher = Pattern.compile("http(.*?)\"").matcher(response);
                            if (matcher.find()) response = matcher.group();
                            iqiyiSongUrl = response.substring(0, response.length() - 1);
                            // Rejects an empty result, or one of 10 * 1024 = 10240 characters or
                            // more, with code 2,302.
                            if (TextUtils.isEmpty(iqiyiSongUrl) ||
                                    iqiyiSongUrl.length() >= 10 * 1024) {
                                error = new PlayUrlResolver.ResolveResult("2,302",mp4Url);
                                throw new Exception("mIQiYiSongUrl must not be null");
                            }
                            handler.obtainMessage(2, 0, 0, iqiyiSongUrl).sendToTarget();
                        } catch (Exception e) {
                            e.printStackTrace();
                            if(error == null){
                                error = new PlayUrlResolver.ResolveResult("2,301",mp4Url);
                            }
                            handler.obtainMessage(-1, 0, 0, null).sendToTarget();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError volleyError) {
                        if(volleyError != null && volleyError.networkResponse != null){
                            error = new PlayUrlResolver.ResolveResult("1,"+volleyError.networkResponse.statusCode,mp4Url);
                        }

                        handler.obtainMessage(-1,0,0,null).sendToTarget();
                    }
                });
    }

    public void cancel(){
        // Locks on the class object, so cancels from different resolver instances run one at a
        // time.
        synchronized (PlayUrlResolver.class){
            cancelled = true;
            if (!TextUtils.isEmpty(iqiyiSongUrl)) {
                // The file is deleted before the record because deleteLocalFile reads the local
                // path from that record.
                deleteLocalFile();
                deleteDownloadRecord();
            }
            // onDeleted is called whether or not anything was deleted.
            callback.onDeleted(video);
        }
    }


    /**
     * Only forwards to the callback; no resolver state is cleared.
     */
    public void reset(){
        callback.onReset();
    }


    private void deleteDownloadRecord() {
        LocalDatabaseHelper.getHelper().getDownloadVideosDAO().deleteById(video.getId());
    }

    private void deleteLocalFile() {
        VideoDownloadInfo downloadInfo = LocalDatabaseHelper.getHelper().getDownloadVideosDAO()
                .queryForId(video.getId());

        if (downloadInfo != null &&
                !TextUtils.isEmpty(downloadInfo.getVideo_local_path())) {
            File local = new File(downloadInfo.getVideo_local_path());
            if (local.exists()) {
                local.delete();
            }
        }
    }

    public void cancelPending(){
        // Passing null removes every queued message and runnable of this handler, which drops any
        // step not yet handled.
        this.handler.removeCallbacksAndMessages(null);
    }

    class ResultHandler extends Handler{
        public ResultHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Clears any other queued step before acting on this one; after cancel() no step
            // runs and nothing is called back.
            cancelPending();
            if (cancelled) return;
            switch (msg.what){
                case 0:
                    requestMp4((String) msg.obj);
                    break;
                case 1:
                    requestPlayUrl((String) msg.obj);
                    break;
                case 2:
                    callback.onResolved(video,(String) msg.obj,responseBody);
                    break;
                case -1:
                    callback.onResolveError(video,error);
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Pairs the kind,detail code with the URL of the request that failed; the video is passed to
     * the callback alongside it.
     */
    public static class ResolveResult{
        String code;
        String url;

        public ResolveResult(String code, String url) {
            this.code = code;
            this.url = url;
        }

        public String getCode() {
            return code;
        }

        public String getUrl() {
            return url;
        }
    }


}
