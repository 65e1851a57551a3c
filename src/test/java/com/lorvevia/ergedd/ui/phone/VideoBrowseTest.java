/*
 * Tests the video tab's browsing screens in Robolectric against the content server, which starts
 * once for the class. Each fragment is hosted in a bare FragmentActivity by host, then waitFor
 * polls through TestServer.idleUntil until the server's data appears. Lists are laid out at a
 * fixed size so that their rows are bound before they are read. Taps and links only record an
 * activity start, so the tests build the named activity from that intent. Several checks read
 * private fields by reflection (allItemsLoaded, noMoreData, contentAdapter), so renaming those
 * fields breaks the tests. No test tears down what it opens, except the one that destroys its own
 * controller.
 */
package com.lorvevia.ergedd.ui.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.TestServer;
import com.lorvevia.ergedd.model.Album;
import com.lorvevia.ergedd.model.Banner;
import com.lorvevia.ergedd.ui.phone.activity.VideoAlbumActivity;
import com.lorvevia.ergedd.ui.phone.activity.VideoPlayListActivity;
import com.lorvevia.ergedd.ui.phone.adapter.BannerPagerAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.HomeRecyclerAdapter;
import com.lorvevia.ergedd.ui.phone.fragment.AlbumListFragment;
import com.lorvevia.ergedd.ui.phone.fragment.VideoCollectionFragment;
import com.lorvevia.ergedd.ui.phone.fragment.VideoHomeFragment;
import com.lorvevia.ergedd.ui.phone.player.VideoPlayerActivityV4;
import com.lorvevia.ergedd.util.AppHelper;
import com.lorvevia.ergedd.util.JsonUtil;
import com.lorvevia.ergedd.view.BannerViewPager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

/** The video tab's browsing against the content server: 精选 page, category tabs, album, playlist and links. */
@RunWith(RobolectricTestRunner.class)
public class VideoBrowseTest {

    @BeforeClass
    public static void startServer() {
        // Other helpers call start again to get the server's base address.
        TestServer.start();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Fails the test unless idleUntil reports that the condition held within its 15000 limit;
        // unlike AudioTest's await, the condition itself does not advance the looper.
        assertTrue(TestServer.idleUntil(condition, 15000));
    }

    private static FragmentActivity host(Fragment fragment) {
        // The controller is not kept, so the host activity is never closed.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its view exists as soon as host returns;
        // the activity is returned so that tests can read the starts it records.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    private static AlbumListFragment category(int id, String name) {
        AlbumListFragment fragment = new AlbumListFragment();
        Bundle args = new Bundle();
        // The id selects which of the server's categories the fragment asks for.
        args.putInt("PARMS_PLAYLIST_ID", id);
        args.putString("PARMS_PLAYLIST_NAME", name);
        fragment.setArguments(args);
        return fragment;
    }

    private static void layout(View view) {
        // Measures and lays out the view at a fixed 480 by 800, so that a RecyclerView binds its
        // rows; findViewHolderForAdapterPosition returns null for rows that are not laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    private static boolean flag(Object fragment, String name) {
        try {
            // Reads a private boolean declared on the object's own class, not on a superclass; any
            // reflection failure fails the test.
            java.lang.reflect.Field field = fragment.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.getBoolean(fragment);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Scrolls to the end while the network is gone, then again once it is back. */
    private static void pageOfflineThenOnline(RecyclerView list) {
        // The toast count is taken before going offline, so a new toast marks the failed page
        // request.
        int toasts = ShadowToast.shownToastCount();
        TestServer.offline(() -> {
            // Scrolling 5000 down reaches the end of the list and asks for the next page while the
            // server is unreachable.
            list.scrollBy(0, 5000);
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
        });
        // With the network back, scrolling up and then down again reaches the end a second time
        // and asks for the page again.
        list.scrollBy(0, -5000);
        list.scrollBy(0, 5000);
    }

    private static String rowName(RecyclerView list, int position, int id) {
        // The row at the position must already be laid out, otherwise the holder lookup returns
        // null.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void collectionPageShowsBannersAlbumsAndItemsAndPagesOnScroll() throws Exception {
        VideoCollectionFragment fragment = new VideoCollectionFragment();
        host(fragment);
        final RecyclerView list = fragment.getView().findViewById(R.id.rv_video_collection_list);
        final HomeRecyclerAdapter adapter = (HomeRecyclerAdapter) list.getAdapter();
        // 3 banners in one row, 4 recommended albums in one row, 14 home items
        waitFor(() -> adapter.getItemCount() == 16 && adapter.getItemViewType(0) == 2 && adapter.getItemViewType(1) == 1);
        // Of the 16 items, the banner row (type 2) and the album row (type 1) come first, then the
        // 14 contents.
        assertEquals(14, adapter.getContentCount());
        layout(list);
        BannerViewPager banners = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vpager_item_banner);
        // The three banners share the single row at position 0.
        assertEquals(3, ((BannerPagerAdapter) banners.getAdapter()).getBannerCount());
        // Position 2 is the first content, a category entry; position 3 is a video.
        assertEquals("Twinkle Twinkle Collection", rowName(list, 2, R.id.tv_item_category_list_name));
        assertEquals("Twinkle Twinkle Little Star", rowName(list, 3, R.id.tv_item_video_name));

        // scrolling to the end asks for the page after the 14 items; the server has no more
        list.scrollBy(0, 5000);
        // The private flag is set once the server has answered that no more items follow; the
        // content count stays at 14 afterwards.
        final java.lang.reflect.Field allLoaded = VideoCollectionFragment.class.getDeclaredField("allItemsLoaded");
        allLoaded.setAccessible(true);
        waitFor(() -> {
            try {
                return allLoaded.getBoolean(fragment);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(14, adapter.getContentCount());
    }

    private static List<Album> albums(int count) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 1; i <= count; i++) {
            // Album i gets id 900 + i and name A followed by i, all with the same icon; albums(2),
            // for example, gives 901 named A1 and 902 named A2.
            json.append(i > 1 ? "," : "").append("{\"id\":").append(900 + i).append(",\"name\":\"A").append(i)
                    .append("\",\"icon_url\":\"").append(TestServer.start()).append("/images/album-icon-101.png\"}");
        }
        // A count of 0 produces an empty array.
        return Arrays.asList(JsonUtil.fromJson(json.append("]").toString(), Album[].class));
    }

    /** The page refreshed: eight albums fill the second line, five leave no old album, one banner has no dots. */
    @Test
    public void collectionPageFollowsNewAlbumsAndBanners() {
        VideoCollectionFragment fragment = new VideoCollectionFragment();
        host(fragment);
        final RecyclerView list = fragment.getView().findViewById(R.id.rv_video_collection_list);
        final HomeRecyclerAdapter adapter = (HomeRecyclerAdapter) list.getAdapter();
        waitFor(() -> adapter.getItemCount() == 16);
        // With eight albums the fifth slot of the album row at position 1 is shown.
        adapter.setRecommendAlbums(albums(8));
        layout(list);
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt_remmend_header_fifth).isShown());
        // With five albums, the fifth slot shows A5 and the sixth is hidden, so nothing from the
        // eight-album list stays on screen.
        adapter.setRecommendAlbums(albums(5));
        layout(list);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("A5", ((TextView) row.findViewById(R.id.txt_remmend_header_fifth)).getText().toString());
        assertFalse(row.findViewById(R.id.txt_remmend_header_sixth).isShown());

        // A single banner leaves the dot container of the banner row empty.
        adapter.setBanners(Arrays.asList(JsonUtil.fromJson("[{\"title\":\"One\",\"image_url\":\"" + TestServer.start()
                + "/images/banner-1.png\",\"url\":\"\"}]", Banner[].class)));
        layout(list);
        assertEquals(0, ((LinearLayout) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llayout_item_banner_point)).getChildCount());
    }

    /** Closed, the page's video list and its rows are off the event bus. */
    @Test
    public void closedCollectionPageLeavesTheBus() throws Exception {
        // The controller is kept here, unlike in host, so that the page can be destroyed.
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        VideoCollectionFragment fragment = new VideoCollectionFragment();
        page.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final RecyclerView list = fragment.getView().findViewById(R.id.rv_video_collection_list);
        waitFor(() -> list.getAdapter().getItemCount() == 16);
        layout(list);
        // contentAdapter is a private field of HomeRecyclerAdapter, read to check that the nested
        // video list unregisters from the bus.
        java.lang.reflect.Field content = HomeRecyclerAdapter.class.getDeclaredField("contentAdapter");
        content.setAccessible(true);
        Object videos = content.get(list.getAdapter());
        // Position 3 is a bound content row; it is taken before the page closes.
        Object row = list.findViewHolderForAdapterPosition(3);
        page.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(videos));
        assertFalse(EventBus.getDefault().isRegistered(row));
    }

    @Test
    public void collectionAsksAgainAfterAPageFailed() {
        VideoCollectionFragment fragment = new VideoCollectionFragment();
        host(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.rv_video_collection_list);
        // The first page of 14 items must be in before paging past it.
        waitFor(() -> ((HomeRecyclerAdapter) list.getAdapter()).getContentCount() == 14);
        layout(list);
        pageOfflineThenOnline(list);
        // allItemsLoaded becomes true only when the repeated request reaches the server, which has
        // no more items.
        waitFor(() -> flag(fragment, "allItemsLoaded"));
    }

    @Test
    public void categoryAsksAgainAfterAPageFailed() {
        AlbumListFragment fragment = category(2, "Animal Songs");
        host(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.rv_songlist_fragment_lists);
        // Category 2 holds two albums on the server.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // a short list, so that its two rows scroll
        list.getLayoutParams().height = 20;
        list.requestLayout();
        waitFor(() -> list.getHeight() == 20);
        pageOfflineThenOnline(list);
        // noMoreData is set once the retried request comes back with nothing further.
        waitFor(() -> flag(fragment, "noMoreData"));
    }

    @Test
    public void categoryTabShowsItsAlbums() throws Exception {
        VideoHomeFragment home = new VideoHomeFragment();
        host(home);
        final ViewPager pager = home.getView().findViewById(R.id.pager_fragment_video_container);
        // 精选, then one tab per category
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        assertEquals("Nursery Rhymes", pager.getAdapter().getPageTitle(1));
        pager.setCurrentItem(1);
        final FragmentPagerItemAdapter pages = (FragmentPagerItemAdapter) pager.getAdapter();
        // getPage returns the fragment only once the pager has made it, and its view follows.
        waitFor(() -> pages.getPage(1) != null && pages.getPage(1).getView() != null);
        final RecyclerView list = pages.getPage(1).getView().findViewById(R.id.rv_songlist_fragment_lists);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        layout(list);
        // Category 1 lists these two albums in server order.
        assertEquals("Twinkle Twinkle Collection", rowName(list, 0, R.id.tv_item_category_list_name));
        assertEquals("Bath Time Songs", rowName(list, 1, R.id.tv_item_category_list_name));
    }

    @Test
    public void categoryWithNoAlbumsShowsAnEmptyList() throws Exception {
        final AlbumListFragment fragment = category(99, "Nothing");
        host(fragment);
        final View loading = fragment.getView().findViewById(R.id.pbar_network_error_loading);
        // The loading bar is gone once the request for the empty category has finished.
        waitFor(() -> loading.getVisibility() == View.GONE);
        RecyclerView list = fragment.getView().findViewById(R.id.rv_songlist_fragment_lists);
        assertEquals(0, list.getAdapter().getItemCount());
        // An empty answer leaves the list visible with no rows, rather than an error view.
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void albumTapOpensItsVideos() throws Exception {
        AlbumListFragment fragment = category(2, "Animal Songs");
        FragmentActivity activity = host(fragment);
        final RecyclerView list = fragment.getView().findViewById(R.id.rv_songlist_fragment_lists);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        layout(list);
        // A tap on the first album only records the album screen's start; the screen is built from
        // that intent below.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoAlbumActivity.class.getName(), started.getComponent().getClassName());
        VideoAlbumActivity album = Robolectric.buildActivity(VideoAlbumActivity.class, started).setup().get();
        assertEquals("Old MacDonald's Farm", ((TextView) album.findViewById(R.id.topbar_title)).getText().toString());
        final RecyclerView videos = album.findViewById(R.id.rv_video_list);
        // Album 101 holds three videos on the server.
        waitFor(() -> videos.getAdapter().getItemCount() == 3);

        // a tap on a video plays the album from it
        layout(videos);
        // A tap on the second video starts the player.
        videos.findViewHolderForAdapterPosition(1).itemView.performClick();
        started = shadowOf(album).getNextStartedActivity();
        assertEquals(VideoPlayerActivityV4.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void bannerLinksOpenWhatTheyName() throws Exception {
        VideoCollectionFragment fragment = new VideoCollectionFragment();
        FragmentActivity activity = host(fragment);
        final RecyclerView list = fragment.getView().findViewById(R.id.rv_video_collection_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getAdapter().getItemViewType(0) == 2);
        layout(list);
        // The banner pager lives in the row at position 0, which is why layout must run first.
        BannerViewPager banners = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vpager_item_banner);

        // banner 1 names playlist 201
        banners.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayListActivity.class.getName(), started.getComponent().getClassName());
        VideoPlayListActivity playlist = Robolectric.buildActivity(VideoPlayListActivity.class, started).setup().get();
        assertEquals("Bedtime Videos", ((TextView) playlist.findViewById(R.id.topbar_title)).getText().toString());
        final RecyclerView videos = playlist.findViewById(R.id.rv_video_list);
        // Playlist 201 holds four videos on the server.
        waitFor(() -> videos.getAdapter().getItemCount() == 4);

        // banner 3 names album 102 (ergedd://album/102, resolved through the manifest)
        ((View) banners.getAdapter().instantiateItem(banners, 2)).performClick();
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoAlbumActivity.class.getName(), started.getComponent().getClassName());
        VideoAlbumActivity album = Robolectric.buildActivity(VideoAlbumActivity.class, started).setup().get();
        final RecyclerView albumVideos = album.findViewById(R.id.rv_video_list);
        waitFor(() -> albumVideos.getAdapter().getItemCount() == 3);

        // a web link opens the page inside the app
        String page = TestServer.start() + "/images/banner-1.png";
        // An http address sent through routeUrl opens WebActivity, whose web view loads the same
        // address.
        AppHelper.routeUrl(activity, page);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
