/*
 * Each test sends a request through ServerApi, the Retrofit adapter or RequestHelper to the
 * content server set up for the JVM. It parks the answer or error in a one-slot array and pumps
 * the main looper until that slot fills. The assertions then check the parsed models, the request
 * signatures, the ad URL scheme and the error codes.
 */
package com.lorvevia.ergedd.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.android.volley.Response;
import com.lorvevia.ergedd.TestServer;
import com.lorvevia.ergedd.config.ApiUrls;
import com.lorvevia.ergedd.model.audio.parse.AudioCategoryListModel;
import com.lorvevia.ergedd.model.video.VideoModel;
import com.lorvevia.ergedd.stats.RequestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** Both clients reach the server that the ergedd.baseUrl setting names, and their models parse. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientsTest {

    /**
     * Returns whatever lands in the slot, whether a result or an error, and fails the test if
     * nothing arrives within 10 s.
     */
    private static Object await(Object[] box) {
        assertTrue(TestServer.idleUntil(() -> box[0] != null, 10000));
        return box[0];
    }

    /**
     * Success checks that delivery happens on the main thread before storing the result, and
     * failure stores the ApiErrorMessage. Callers tell the two apart only by the type they cast
     * to.
     */
    private static <T> BaseApiListener<T> into(Object[] box) {
        return new BaseApiListener<T>() {
            @Override
            protected void onApiSuccess(T result) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                box[0] = result;
            }

            @Override
            protected void onApiFailure(ApiErrorMessage error) {
                box[0] = error;
            }
        };
    }

    @Test
    public void aSignedServerApiPostAnswersAudioCategories() throws Exception {
        Object[] box = new Object[1];
        // The cast gives the lambda its target type. Success and error share one slot, so an error
        // shows up as a failed String cast on the next line.
        ServerApi.requestAudioCategoryList((Response.Listener<String>) response -> box[0] = response,
                error -> box[0] = error);
        AudioCategoryListModel model = RequestHelper.fromJson((String) await(box), AudioCategoryListModel.class);
        assertEquals("Lullabies", model.getRecord().getCategoryList().get(0).getName());
        assertEquals(3, model.getRecord().getCategoryList().size());
    }

    @Test
    public void aRetrofitCallAnswersAnAlbumsVideosOnTheMainThread() {
        Object[] box = new Object[1];
        RetrofitAdapter.getInstance().create(AlbumAPI.class).getAlbumVideos(101, "A", 1, 20)
                .enqueue(into(box));
        VideoModel[] videos = (VideoModel[]) await(box);
        assertEquals(3, videos.length);
        assertEquals("Twinkle Twinkle Little Star", videos[0].getName());
        assertTrue(videos[0].isShow());
    }

    /** A query string in the URL is signed as the same parameters given in the form. */
    @Test
    public void aUrlsQueryIsSignedAsTheSameFormParameters() throws Exception {
        Map<String, String> inUrl;
        Map<String, String> inForm;
        // Authorization can only match when both requests carry the same Time-Stamp, so both are
        // rebuilt until their timestamps agree.
        do {
            inUrl = RequestHelper.postSigned(ApiUrls.searchVideoUrl + "?keyword=abc", null, null).getHeaders();
            Map<String, String> form = new HashMap<>();
            form.put("keyword", "abc");
            inForm = RequestHelper.postSigned(ApiUrls.searchVideoUrl, form, null, null).getHeaders();
        } while (!inUrl.get("Time-Stamp").equals(inForm.get("Time-Stamp")));
        assertEquals(inForm.get("Authorization"), inUrl.get("Authorization"));
    }

    /** The ad bid request carries the device's identifiers, so it goes over HTTPS. */
    @Test
    public void theAdBidRequestGoesOverHttps() {
        // Only the built request's URL is inspected and nothing is sent, so all arguments but 960
        // and 144 can be null.
        assertTrue(RetrofitAdapter.getInstance().create(DSPAPI.class).madhouse(null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, 960, 144, null, null, null).request().url().isHttps());
    }

    @Test
    public void anErrorStatusGivesItsCode() {
        Object[] box = new Object[1];
        // The server has no play info for id 999999, so the failure must carry the HTTP status
        // 404.
        RetrofitAdapter.getInstance().create(VideoAPI.class).getPlayInfo(999999).enqueue(into(box));
        assertEquals(404, ((ApiErrorMessage) await(box)).getCode());
    }
}
