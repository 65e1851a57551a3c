/*
 * The type picks the keyword URL, the search URL, the adapter and the model that results are
 * parsed into. onCreate fetches the keywords with a signed request. A keyword tap or the search
 * button calls search, which sends an unsigned first-page query and shows the loader. showResults
 * or onSearchError then settles the loader, error and empty views. The static callbacks get the
 * activity as an argument rather than through an inner class.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.config.ApiUrls;
import com.lorvevia.ergedd.model.audio.parse.AudioBootModel;
import com.lorvevia.ergedd.model.video.parse.VideosBootModel;
import com.lorvevia.ergedd.stats.RequestHelper;
import com.lorvevia.ergedd.ui.base.BaseActivity;
import com.lorvevia.ergedd.ui.base.BaseRecyclerAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.AudioListAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.VideoListAdapter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Search of one type, "视频" (videos) or "音频" (audios): the type's keywords, a search box, and the
 * results in the lists' own adapters, so a tap plays as it does in the lists.
 */
public class SearchActivity extends BaseActivity {
    /**
     * Only this first page is requested: search always sends offset 0.
     */
    private static final int PAGE_SIZE = 50;

    /**
     * True only for the type "音频"; any other or missing type gives the video search.
     */
    private boolean audio;
    private EditText searchInput;
    private ViewGroup keywordsView;
    /**
     * The raw base type fits either list adapter; showResults hands it an untyped list.
     */
    private BaseRecyclerAdapter adapter;
    private View emptyView;
    private View errorImage;
    private View loadingBar;

    public static void start(Context context, String type) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        audio = "音频".equals(getIntent().getStringExtra("type"));

        searchInput = (EditText) findViewById(R.id.search_input);
        keywordsView = (ViewGroup) findViewById(R.id.search_keywords);
        emptyView = findViewById(R.id.search_empty);
        errorImage = findViewById(R.id.img_network_error_default);
        loadingBar = findViewById(R.id.pbar_network_error_loading);
        findViewById(R.id.search_close).setOnClickListener(QueryActivityClickListener.create(this));
        findViewById(R.id.search_button).setOnClickListener(QueryActivityClickListener.create(this));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_search_result);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        if (audio) {
            adapter = new AudioListAdapter(this, "搜索", 0);
        } else {
            adapter = new VideoListAdapter2(this, "搜索", 0);
        }
        recyclerView.setAdapter(adapter);

        // The keywords response reaches showKeywords through SearchKeywordListener.
        RequestHelper.getQueue().add(RequestHelper.postSigned(
                audio ? ApiUrls.audioSearchKeywordUrl : ApiUrls.videoSearchKeywordUrl,
                SearchKeywordListener.create(this), null));
    }

    /**
     * One tappable view per keyword; a tap searches for it.
     */
    static void showKeywords(SearchActivity activity, String json) {
        // Stays null when parsing throws or the response has no record or keywords; the keyword
        // views shown before are then kept.
        List<String> keywords = null;
        try {
            keywords = RequestHelper.fromJson(json, KeywordsBootModel.class).record.keywords;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (keywords == null) {
            return;
        }
        activity.keywordsView.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (String keyword : keywords) {
            // Inflated with the activity's inflater, so each keyword view's context is this
            // activity, which the cast in onKeywordClick depends on.
            TextView view = (TextView) inflater.inflate(R.layout.item_search_keyword, activity.keywordsView, false);
            view.setText(keyword);
            view.setOnClickListener(QueryDefaultClickListener.getInstance());
            activity.keywordsView.addView(view);
        }
    }

    private void search() {
        // Example: "  frog " searches "frog"; text of only spaces stops here with no request and
        // no change to the views.
        String keyword = searchInput.getText().toString().trim();
        if (keyword.isEmpty()) {
            return;
        }
        // A new search first clears the last empty hint and error image so only the loader shows.
        emptyView.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("offset", "0");
        params.put("size", String.valueOf(PAGE_SIZE));
        RequestHelper.getQueue().add(RequestHelper.postPlain(audio ? ApiUrls.searchAudioUrl : ApiUrls.searchVideoUrl,
                params, QueryResponseListener.create(this), QueryErrorListener.create(this)));
    }

    /**
     * A keyword tap: the keyword goes into the search box and is searched.
     */
    public static void onKeywordClick(View view) {
        SearchActivity activity = (SearchActivity) view.getContext();
        activity.searchInput.setText(((TextView) view).getText());
        activity.search();
    }

    /**
     * The close button leaves, the search button searches the box's text.
     */
    public static void onButtonClick(SearchActivity activity, View view) {
        // Any view other than the close button counts as the search button.
        if (view.getId() == R.id.search_close) {
            activity.finish();
        } else {
            activity.search();
        }
    }

    public static void onSearchError(SearchActivity activity, VolleyError error) {
        // The loader gives way to the error image, and earlier results stay in the list.
        activity.loadingBar.setVisibility(View.GONE);
        activity.errorImage.setVisibility(View.VISIBLE);
    }

    /**
     * The results replace the list; none shows the empty hint.
     */
    public static void showResults(SearchActivity activity, String json) {
        activity.loadingBar.setVisibility(View.GONE);
        List items = null;
        try {
            if (activity.audio) {
                // A parse failure, or a record with no items, falls through to an empty list, so
                // the empty hint replaces any old results.
                items = RequestHelper.fromJson(json, AudioBootModel.class).getRecord().getAudios();
            } else {
                items = RequestHelper.fromJson(json, VideosBootModel.class).getRecord().getVideos();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (items == null) {
            items = new ArrayList();
        }
        activity.adapter.setItems(items);
        activity.emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The keyword response is read as an object whose record holds a keywords array of strings.
     */
    static class KeywordsBootModel {
        Record record;

        static class Record {
            List<String> keywords;
        }
    }
}
