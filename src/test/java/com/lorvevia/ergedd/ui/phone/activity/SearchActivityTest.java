/*
 * Robolectric tests that open SearchActivity with a "type" extra, run a search against the
 * TestServer and read the result list. The helpers chain together: open builds the activity,
 * search fills the input and clicks the button, and waitForResult polls until the loading view is
 * GONE. adapter fetches the result RecyclerView's adapter, and names reads each item's name by
 * reflection, so the checks do not depend on the item class. Searches are started either from the
 * input or by tapping a suggested keyword, and a tapped result must start the player at its
 * position.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.TestServer;
import com.lorvevia.ergedd.ui.base.BaseRecyclerAdapter;
import com.lorvevia.ergedd.ui.phone.player.VideoPlayerActivityV4;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The search screen against the content server: results, an empty result, a keyword tap, a tap
 * on a result.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    /**
     * setup() takes the activity to resumed, so its views exist, and the keyword request can start
     * before the test touches anything.
     */
    private static SearchActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra("type", type);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static BaseRecyclerAdapter<?> search(SearchActivity activity, String keyword) {
        ((EditText) activity.findViewById(R.id.search_input)).setText(keyword);
        // The click sends the request. Results arrive asynchronously, so the adapter is only read
        // after the wait.
        activity.findViewById(R.id.search_button).performClick();
        waitForResult(activity);
        return adapter(activity);
    }

    private static void waitForResult(SearchActivity activity) {
        View loading = activity.findViewById(R.id.pbar_network_error_loading);
        // The loading view turning GONE is taken as the end of the request, whether results came
        // back or none did.
        assertTrue(TestServer.idleUntil(() -> loading.getVisibility() == View.GONE, 10000));
    }

    private static BaseRecyclerAdapter<?> adapter(SearchActivity activity) {
        return (BaseRecyclerAdapter<?>) ((RecyclerView) activity.findViewById(R.id.rv_search_result)).getAdapter();
    }

    private static List<String> names(BaseRecyclerAdapter<?> adapter) throws Exception {
        List<String> names = new ArrayList<>();
        for (Object item : adapter.getItems()) {
            // getName is looked up on each item's runtime class. An item without a public getName
            // throws NoSuchMethodException, and a non-String result throws ClassCastException.
            names.add((String) item.getClass().getMethod("getName").invoke(item));
        }
        return names;
    }

    @Test
    public void wordInTwoTitlesListsBoth() throws Exception {
        // Both titles must be returned, including "The Farmer in the Dell", so the match has to
        // ignore case and accept the keyword as part of a word.
        List<String> names = names(search(open("视频"), "farm"));

        assertEquals(2, names.size());
        assertTrue(names.contains("Old MacDonald Had a Farm"));
        assertTrue(names.contains("The Farmer in the Dell"));
    }

    @Test
    public void wordInNoTitleShowsEmptyResult() {
        SearchActivity activity = open("视频");

        // count() returns 0 for this keyword, and the empty-result view must be shown instead of a
        // blank list.
        assertEquals(0, search(activity, "zebra").count());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_empty).getVisibility());
    }

    @Test
    public void keywordTapSearchesForIt() throws Exception {
        SearchActivity activity = open("音频");
        ViewGroup keywords = (ViewGroup) activity.findViewById(R.id.search_keywords);
        // The suggested keywords load from the server after the screen opens; exactly three chips
        // are expected.
        assertTrue(TestServer.idleUntil(() -> keywords.getChildCount() == 3, 10000));

        TextView lullaby = (TextView) keywords.getChildAt(0);
        assertEquals("Lullaby", lullaby.getText().toString());
        // Tapping a chip must copy its text into the input and run the same search as the button,
        // so the same wait applies.
        lullaby.performClick();
        waitForResult(activity);

        assertEquals("Lullaby", ((EditText) activity.findViewById(R.id.search_input)).getText().toString());
        List<String> names = names(adapter(activity));
        assertEquals(2, names.size());
        assertTrue(names.contains("Brahms Lullaby"));
        assertTrue(names.contains("Twinkle Lullaby"));
    }

    @Test
    public void resultTapPlaysIt() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is reported before the screen opens, so the tap runs while the
        // app sees Wi-Fi.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SearchActivity activity = open("视频");
        search(activity, "farm");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_search_result);
        // The adapter can hold items before rows are laid out, so the wait is for two child views
        // rather than for the item count.
        assertTrue(TestServer.idleUntil(() -> list.getChildCount() == 2, 10000));

        list.getChildAt(1).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivityV4.class.getName(), started.getComponent().getClassName());
        // The index extra must equal the position of the tapped row: 1 for the second row.
        assertEquals(1, started.getIntExtra("index", -1));
    }
}
