package com.lorvevia.ergedd.ui.phone.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvevia.ergedd.AppPreferences;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.VideoAPI;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.model.Album;
import com.lorvevia.ergedd.model.video.VideoModel;
import com.lorvevia.ergedd.ui.base.BaseActivity;
import com.lorvevia.ergedd.ui.phone.adapter.VideoListAdapter3;
import com.lorvevia.ergedd.util.AdManager;
import com.lorvevia.ergedd.util.AnalyticsTracker;
import com.lorvevia.ergedd.util.AppHelper;
import com.lorvevia.ergedd.util.JsonUtil;
import com.lorvevia.ergedd.util.MediaListLoader;
import com.lorvevia.ergedd.util.SoundPlayer;
import com.lorvevia.ergedd.view.UnlockDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays a list of videos one after another through ProxyVideoView, with the list as a panel at the
 * side. A downloaded video plays from its local file. More of the list (album or playlist) is
 * loaded through MediaListLoader when the last video is reached.
 */
public class VideoPlayerActivityV4 extends BaseActivity implements ProxyVideoView.CacheCallback {
    static final int PAGE_SIZE = 20;

    /**
     * The list being played. It is handed over by start(...), grows from the loaders (also without
     * the activity, handleMoreVideosLoaded) and is shared by the panel's adapter.
     */
    static final List<VideoModel> videoList = new ArrayList<>();

    /**
     * Set once a parent has unlocked playback over mobile data; kept for the rest of the process.
     */
    private static boolean mobileDataAllowed = false;

    private final Handler handler = new Handler();
    private ProxyVideoView videoView;
    private View controls;
    private View loadingView;
    private TextView titleView;
    private TextView playButton;
    private ProgressBar progressBar;
    private RecyclerView listView;
    private VideoListAdapter3 adapter;
    private RelativeLayout adLayout;

    private int index;
    private boolean autoPlay;
    private String source;
    private VideoModel.Type type;
    private int listId;
    private boolean loading = false;

    /**
     * Allows playback over mobile data; called after the parents' lock was passed.
     */
    public static void allowMobileData() {
        mobileDataAllowed = true;
    }

    /**
     * Plays list from the video at from (the tapped row). type and id name the list that more
     * videos are loaded from. position is the calling list's own position and is not needed here.
     */
    public static void start(Context context, List<VideoModel> list, int position, boolean isRealAutoPlay, int from, String source, VideoModel.Type type, int id) {
        videoList.clear();
        videoList.addAll(list);
        Intent intent = new Intent(context, VideoPlayerActivityV4.class);
        intent.putExtra("index", from);
        intent.putExtra("autoPlay", isRealAutoPlay);
        intent.putExtra("source", source);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        startActivity(context, intent);
    }

    /**
     * Plays one video; the rest of its album follows once the album is known (VideoAlbumLoader).
     */
    public static void start(Context context, VideoModel videoModel) {
        videoList.clear();
        videoList.add(videoModel);
        Intent intent = new Intent(context, VideoPlayerActivityV4.class);
        intent.putExtra("single", true);
        startActivity(context, intent);
    }

    /**
     * Plays an album from its first video; its videos are loaded first.
     */
    public static void start(Context context, Album album) {
        videoList.clear();
        Intent intent = new Intent(context, VideoPlayerActivityV4.class);
        intent.putExtra("album", JsonUtil.toJson(album));
        intent.putExtra("type", VideoModel.Type.ALBUM);
        intent.putExtra("id", album.getId());
        startActivity(context, intent);
    }

    /**
     * Plays the loaded part of an album from the video at from; the album's later pages follow.
     * videoId, videoName and categoryName are the calling list's labels and are not needed here.
     */
    public static void start(Context context, List<VideoModel> list, Album album, boolean isRealAutoPlay, int from, String source, int videoId, String videoName, String categoryName) {
        start(context, list, 0, isRealAutoPlay, from, source, VideoModel.Type.ALBUM, album.getId());
    }

    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        Intent intent = getIntent();
        index = intent.getIntExtra("index", 0);
        autoPlay = intent.getBooleanExtra("autoPlay", false);
        source = intent.getStringExtra("source");
        type = (VideoModel.Type) intent.getSerializableExtra("type");
        listId = intent.getIntExtra("id", 0);
        // A list of downloaded videos plays as it is: nothing more is loaded from the server.
        if ("我缓存的".equals(source)) {
            type = null;
        }

        videoView = (ProxyVideoView) findViewById(R.id.player_video_view);
        controls = findViewById(R.id.player_controls);
        loadingView = findViewById(R.id.player_loading);
        titleView = (TextView) findViewById(R.id.player_title);
        playButton = (TextView) findViewById(R.id.player_play);
        progressBar = (ProgressBar) findViewById(R.id.player_progress);
        adLayout = (RelativeLayout) findViewById(R.id.player_ad_layout);
        listView = (RecyclerView) findViewById(R.id.player_video_list);

        videoView.setCacheListener(this);
        videoView.setOnCompletionListener(() -> handler.post(PlayerUpdateRunnable.createPending(this)));
        videoView.setOnClickListener(PlayerOverlayClickListener.create(this));
        videoView.setOnLongClickListener(PlayerControlLongClickListener.create(this));
        findViewById(R.id.player_back).setOnClickListener(PlayerControlClickListener.create(this));
        playButton.setOnClickListener(PlayerControlClickListener.create(this));
        findViewById(R.id.player_list_button).setOnClickListener(PlayerControlClickListener.createForListButton(this));

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        adapter = new VideoListAdapter3(this, listView);
        adapter.setItems(videoList);
        adapter.setClickListener((position, view) -> playVideo(position));
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int last = layoutManager.findLastVisibleItemPosition();
                if (!loading && dy > 0 && type != null && last >= videoList.size() - 1) {
                    loading = true;
                    loadMore(IndexedListBinder.create(VideoPlayerActivityV4.this, last));
                }
            }
        });

        AdManager.getInstance().showAd(this, adLayout);

        String albumJson = intent.getStringExtra("album");
        if (videoList.isEmpty() && albumJson != null) {
            Album album = JsonUtil.fromJson(albumJson, Album.class);
            MediaListLoader.getInstance().loadVideos(VideoModel.Type.ALBUM, 1, PAGE_SIZE, album.getId(), ActivityListBinder.create(this));
        } else if (!videoList.isEmpty()) {
            playVideo(Math.max(0, Math.min(index, videoList.size() - 1)));
            if (intent.getBooleanExtra("single", false)) {
                VideoModel model = videoList.get(0);
                RetrofitAdapter.getInstance().create(VideoAPI.class).getAlbumByVideoId(model.getId())
                        .enqueue(new VideoAlbumLoader(this, model));
            }
        } else {
            finish();
            return;
        }
        handler.post(PlayerUpdateRunnable.create(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.start();
    }

    @Override
    protected void onPause() {
        videoView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        AdManager.getInstance().cancelTimer();
        videoView.releaseProxy();
        videoView.destroyPlayer();
        super.onDestroy();
    }

    /**
     * The local file of a finished download that still exists, else null.
     */
    private static String getLocalPath(VideoModel model) {
        VideoDownloadInfo info = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(model.getId());
        if (info != null && info.is_finished() && info.isExist()) {
            return info.getVideo_local_path();
        }
        return null;
    }

    /**
     * Plays the video at position. Over mobile data, while the settings allow WiFi only, a parent
     * must unlock first (once per process).
     */
    void playVideo(final int position) {
        VideoModel model = videoList.get(position);
        String localPath = getLocalPath(model);
        if (localPath == null && !mobileDataAllowed && AppHelper.isMobileDataBlocked(this)) {
            videoView.pause();
            new UnlockDialog(this, "请确认您是家长", "非 WiFi 播放将产生流量费用！", view -> {
                allowMobileData();
                playVideo(position);
            }).show();
            return;
        }
        index = position;
        titleView.setText(model.getName());
        adapter.setSelectedPosition(position);
        listView.scrollToPosition(position);
        loadingView.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);

        videoView.releaseProxy();
        videoView.clearFallback();
        if (localPath != null) {
            videoView.disableCache();
        } else {
            videoView.enableCache();
        }
        videoView.setOnPreparedListener(PlayerDeferredActionListener.create(this, autoPlay, position, source));
        // Every later video starts by itself.
        autoPlay = true;
        videoView.setVideoPath(localPath != null ? Uri.fromFile(new File(localPath)).toString() : model.getResource());
        videoView.start();
        setPlayButton(true);

        // The next page is asked for while the last video plays.
        if (position == videoList.size() - 1) {
            loadMore(V4VideoListCallback.create());
        }
    }

    private void loadMore(MediaListLoader.VideoListCallback callback) {
        if (type != null) {
            MediaListLoader.getInstance().loadVideos(type, videoList.size() / PAGE_SIZE + 1, PAGE_SIZE, listId, callback);
        }
    }

    /**
     * Adds the videos not in the list yet (by id); returns how many were added.
     */
    private static int appendVideos(List<VideoModel> videos) {
        int added = 0;
        for (VideoModel video : videos) {
            boolean found = false;
            for (VideoModel item : videoList) {
                found = found || item.getId() == video.getId();
            }
            if (!found) {
                videoList.add(video);
                added++;
            }
        }
        return added;
    }

    private void setPlayButton(boolean playing) {
        playButton.setText(playing ? R.string.player_pause : R.string.player_play);
    }

    /**
     * Replaces a single video by its album's videos once the video is found among them, so that
     * playback goes on through the album. Returns false if it is not among them.
     */
    boolean showAlbumVideos(Album album, VideoModel model, List<VideoModel> videos) {
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getId() == model.getId()) {
                videoList.clear();
                videoList.addAll(videos);
                index = i;
                type = VideoModel.Type.ALBUM;
                listId = album.getId();
                adapter.setSelectedPosition(i);
                listView.scrollToPosition(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Runs every second: the rest-time check, then the progress bar. During the parents' rest time
     * a video already playing may go on for the grace period, then the player closes.
     */
    void updatePlayer() {
        if (AppHelper.isInRestPeriod(this)) {
            if (AppPreferences.getInstance(this).getPlayStartTime() <= 0) {
                AppHelper.recordPlayStartTime(this);
            } else if (!AppHelper.isWithinGracePeriod(this)) {
                videoView.pause();
                AppHelper.showCenterToast(this, R.string.player_rest_hint, Toast.LENGTH_LONG);
                finish();
                return;
            }
        } else if (AppHelper.isActiveOutsideRest(this)) {
            AppHelper.clearPlayStartTime(this);
        }
        int duration = videoView.getDuration();
        if (duration > 0) {
            progressBar.setMax(duration);
            progressBar.setProgress(videoView.getCurrentPosition());
        }
        handler.postDelayed(PlayerUpdateRunnable.create(this), 1000);
    }

    /**
     * Runs after a video has ended: the next video of the list, or the next page of the list first.
     */
    void runPendingUpdate() {
        int next = nextShown(index + 1);
        if (next < videoList.size()) {
            playVideo(next);
        } else if (type == null) {
            setPlayButton(false);
        } else {
            loadMore(PlayerListLoadListener.create(this, next));
        }
    }

    /**
     * The first video from position on that the lists show (they collapse those not shown), or the
     * list's size.
     */
    private static int nextShown(int position) {
        while (position < videoList.size() && !videoList.get(position).isShow()) {
            position++;
        }
        return position;
    }

    /**
     * The first page of an album opened by start(Context, Album).
     */
    static void handleVideosLoaded(VideoPlayerActivityV4 activity, List<VideoModel> videos) {
        appendVideos(videos);
        activity.adapter.notifyDataSetChanged();
        int first = nextShown(0);
        if (first == videoList.size()) {
            AppHelper.showCenterToast(activity, R.string.player_no_video_hint, Toast.LENGTH_SHORT);
            return;
        }
        activity.playVideo(first);
    }

    /**
     * A page asked for when the panel was scrolled to its end at index.
     */
    static void handleIndexedVideosLoaded(VideoPlayerActivityV4 activity, int index, List<VideoModel> videos) {
        activity.loading = false;
        if (appendVideos(videos) > 0) {
            activity.adapter.notifyDataSetChanged();
            activity.listView.scrollToPosition(index);
        }
    }

    /**
     * The next page asked for when the last video ended; position is the video to play next.
     */
    static void handleNextVideosLoaded(VideoPlayerActivityV4 activity, int position, List<VideoModel> videos) {
        appendVideos(videos);
        activity.adapter.notifyDataSetChanged();
        position = nextShown(position);
        if (position < videoList.size()) {
            activity.playVideo(position);
        } else {
            activity.setPlayButton(false);
        }
    }

    /**
     * The next page asked for while the last video plays; the list is static, so no activity is needed.
     */
    static void handleMoreVideosLoaded(List<VideoModel> videos) {
        appendVideos(videos);
    }

    /**
     * A video is prepared: isAutoPlay tells whether it started by itself or by a tap.
     */
    static void onVideoPrepared(VideoPlayerActivityV4 activity, boolean isAutoPlay, int position, String source) {
        activity.loadingView.setVisibility(View.GONE);
        if (position < videoList.size()) {
            AnalyticsTracker.trackEventWithValue("video.player", isAutoPlay ? "auto.play" : "play",
                    videoList.get(position).getName(), position);
        }
    }

    /**
     * A long press on the video switches between picture and sound only.
     */
    static boolean toggleSoundOnly(VideoPlayerActivityV4 activity, View view) {
        activity.videoView.setSoundOnly(!activity.videoView.isSoundOnly());
        return true;
    }

    /**
     * The list button shows or hides the panel.
     */
    static void toggleList(VideoPlayerActivityV4 activity, View view) {
        SoundPlayer.play(R.raw.action);
        activity.listView.setVisibility(activity.listView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * A tap on the video shows or hides the controls and the panel.
     */
    static void toggleControls(VideoPlayerActivityV4 activity, View view) {
        int visibility = activity.controls.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        activity.controls.setVisibility(visibility);
        activity.listView.setVisibility(visibility);
    }

    /**
     * The back and play/pause buttons.
     */
    static void onControlClick(VideoPlayerActivityV4 activity, View view) {
        SoundPlayer.play(R.raw.action);
        if (view.getId() == R.id.player_back) {
            activity.finish();
        } else if (activity.videoView.isPlaying()) {
            activity.videoView.pause();
            activity.setPlayButton(false);
        } else {
            activity.videoView.start();
            activity.setPlayButton(true);
        }
    }

    @Override
    public void onCached(File file, String url) {
    }

    @Override
    public void onCacheProgress(File file, String url, int percent) {
        progressBar.setSecondaryProgress(progressBar.getMax() * percent / 100);
    }

    @Override
    public void onCacheError(Throwable e) {
    }
}
