/*
 * Drives a RecyclerView over a list of VideoModel and HomeItem objects. It can show an optional
 * header row first, then one row per item (video or album), then an optional ad row last.
 * getItemViewType, getItemCount and onBindViewHolder share one index mapping: when a header is
 * set, adapter positions are shifted down by one to reach items, and the ad takes the final
 * position. Tapping a video row either toggles its selection or starts playback through
 * PlayerLauncher, depending on selectMode and network state; the download icon resolves a URL and
 * enqueues a task on the default DownloadQueue. Selection and deletion are driven by ActionEvents
 * received through EventBus, and the adapter also posts ActionEvents and WatchOfflineEvents, so
 * registered instances react to each other's posts.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lorvevia.ergedd.AppInfo;
import com.lorvevia.ergedd.AppPreferences;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.VideoAPI;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.video.PlayInfo;
import com.lorvevia.ergedd.data.video.VideoClickInfo;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.download.DownloadManager;
import com.lorvevia.ergedd.download.DownloadQueue;
import com.lorvevia.ergedd.download.DownloadTask;
import com.lorvevia.ergedd.events.ActionEvent;
import com.lorvevia.ergedd.events.WatchOfflineEvent;
import com.lorvevia.ergedd.model.Album;
import com.lorvevia.ergedd.model.HomeItem;
import com.lorvevia.ergedd.model.video.VideoModel;
import com.lorvevia.ergedd.stats.CountStatistics;
import com.lorvevia.ergedd.ui.base.BaseRecyclerAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.AdViewHolder;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.AlbumHeaderHolder;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.AlbumViewHolder;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.VideoListViewHolder;
import com.lorvevia.ergedd.ui.phone.player.PlayUrlResolver;
import com.lorvevia.ergedd.ui.phone.player.PlayerCallback;
import com.lorvevia.ergedd.ui.phone.player.PlayerLauncher;
import com.lorvevia.ergedd.util.AbTestManager;
import com.lorvevia.ergedd.util.AdManager;
import com.lorvevia.ergedd.util.AnalyticsTracker;
import com.lorvevia.ergedd.util.AppHelper;
import com.lorvevia.ergedd.util.Channel;
import com.lorvevia.ergedd.util.ImageLoader;
import com.lorvevia.ergedd.util.LocalTrackUtil;
import com.lorvevia.ergedd.util.SoundPlayer;
import com.lorvevia.ergedd.util.VideoDownloader;
import com.lorvevia.ergedd.view.ChooseDialog;
import com.lorvevia.ergedd.view.MessageDialog;
import com.lorvevia.ergedd.view.UnlockDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

public class VideoListAdapter2 extends BaseRecyclerAdapter {
    /**
     * Picks the launch path in the play runnable: ALBUM starts playback with the album, any other
     * type starts it with the video list. It is also passed through for offline playback.
     */
    VideoModel.Type playType = VideoModel.Type.PLAYLIST;
    /**
     * Passed to PlayerLauncher.start. The value -1 makes a tap launch only the tapped model
     * instead of the list. Several methods have a position parameter that hides this field, so the
     * click runnable reads it as VideoListAdapter2.this.position.
     */
    int position;
    Album album;
    /**
     * Holds the models picked in selection mode. contains and remove rely on VideoModel equality,
     * and the field is final, so it is never null.
     */
    private final List<VideoModel> selectedVideos = new ArrayList<>();
    String categoryName;
    String pageTag;
    String subTag;
    private int pendingCount = 0;
    /**
     * A non-null value makes hasHeader() true. That inserts a header row at position 0, and it
     * also makes video rows show play counts and hide their download controls.
     */
    private View headerView;
    /**
     * Set only by onAdReady. It is one of the three conditions checked by canShowAd.
     */
    private boolean adReady = false;

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        EventBus.getDefault().unregister(this);
    }

    /**
     * This constructor does not register with EventBus, so an instance built only through it
     * receives no ActionEvents or WatchOfflineEvents.
     */
    public VideoListAdapter2(Activity activity, int position) {
        super(activity);
        this.position = position;
    }

    /**
     * Registration delivers ActionEvent and WatchOfflineEvent to the onEventMainThread handlers on
     * the main thread.
     */
    public VideoListAdapter2(Activity activity, String categoryName, int position) {
        this(activity, position);
        this.categoryName = categoryName;
        EventBus.getDefault().register(this);
    }

    public VideoListAdapter2(Activity activity, String categoryName, int position,
                             Album album, VideoModel.Type type) {
        // Chains through the registering constructor, so album adapters are subscribed to events
        // too.
        this(activity, categoryName, position);
        this.playType = type;
        this.album = album;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    @Override
    public void setLabel(String pageTag) {
        // pageTag feeds analytics event names such as "video.<pageTag>.click" and is passed to
        // album playback.
        this.pageTag = pageTag;
    }

    public void setSubTag(String subTag) {
        this.subTag = subTag;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Acts only when loadMoreEnabled is set and the event type is VIDEO or VIDEO_AND_AUDIO. Action
     * strings not listed in the switch have no effect.
     */
    public void onEventMainThread(ActionEvent actionEvent) {
        if (!loadMoreEnabled) {
            return;
        }
        if (!"VIDEO".equals(actionEvent.type) && !"VIDEO_AND_AUDIO".equals(actionEvent.type)) {
            return;
        }
        switch (actionEvent.action) {
            case "ACTION_DELETE_ENTER_EDIT":
                // Clears any earlier selection before setSelectMode switches the rows into
                // checkbox mode.
                selectedVideos.clear();
                setSelectMode(true);
                break;
            case "ACTION_DELETE_CANCEL":
                selectedVideos.clear();
                setSelectMode(false);
                break;
            case "ACTION_DELETE_ALL_SELECTED":
                // Fills the selection, then posts ACTION_DELETE_VIDEO_SELECTED with the new count.
                // This handler has no case for that action, so the repost does not come back into
                // the switch.
                selectAll();
                EventBus.getDefault().
                        post(new ActionEvent("ACTION_DELETE_VIDEO_SELECTED", selectedVideos.size(), "VIDEO"));
                break;
            case "ACTION_DELETE_CANCLE_ALL_SELECTED":
                // Empties the selection and reports the count, which is now 0, through the same
                // ACTION_DELETE_VIDEO_SELECTED event.
                cancelSelectAll();
                EventBus.getDefault().
                        post(new ActionEvent("ACTION_DELETE_VIDEO_SELECTED", selectedVideos.size(),"VIDEO"));
                break;
            case "ACTION_DELETE_CONFIRM":
                // deleteSelected walks selectedVideos, so the selection must still be full when it
                // runs. Clearing it before this call would delete nothing.
                setSelectMode(false);
                deleteSelected();
                selectedVideos.clear();
                break;
        }
    }

    /**
     * Only the "视频" tab is handled, and adapters that are not in load-more mode or are in
     * selection mode ignore it. Otherwise the whole list plays under the category "我缓存的", or a
     * toast appears when the list is empty. A video-row tap posts this event when the network is
     * neither allowed nor blocked, so a tap in one list can start playback in another registered
     * adapter.
     */
    public void onEventMainThread(WatchOfflineEvent event) {
        if (event.tab.equals("视频")){
            if (!loadMoreEnabled || selectMode) {
                return;
            }else{
                if (getItems().size() != 0){
                    PlayerLauncher.start(activity, getVideoModels(), position, false, 0, "我缓存的", playType, getSelectedIndex());
                }else{
                    AppHelper.showCenterToast(activity, R.string.not_download_video_hint, Toast.LENGTH_SHORT);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These codes match getItemViewType: 3 header, 4 video, 5 album, 6 ad. Any other code
        // returns null.
        if (viewType == 3) {
            // Every header holder wraps the same headerView instance.
            return new AlbumHeaderHolder(headerView);
        } else if (viewType == 4) {
            return new VideoListViewHolder(activity, parent);
        } else if (viewType == 5) {
            return new AlbumViewHolder(activity, parent);
        } else if (viewType == 6) {
            return new AdViewHolder(activity, parent);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and ad rows have nothing to bind for a given position.
        if (getItemViewType(position) == 3 || getItemViewType(position) == 6) {
            return;
        }

        if (getItemViewType(position) == 4) {
            // Maps the adapter position to an index in items. With a header, position 3 reads
            // items[2]; without one, it reads items[3].
            int index = hasHeader() ? position - 1 : position;
            VideoListViewHolder videoHolder = (VideoListViewHolder) holder;
            Object item = items.get(index);
            VideoModel data = null;
            if (item instanceof VideoModel) {
                data = (VideoModel) item;
            } else if (item instanceof HomeItem) {
                // A HomeItem with no video gives null data, and bindVideoItem does nothing for
                // null.
                data = ((HomeItem) item).getVideo();
            }
            bindVideoItem(videoHolder, index, data);
        }

        if (getItemViewType(position) == 5) {
            if (hasHeader()) {
                // Applies the same header shift, so position becomes the item index used by
                // bindAlbumItem and its analytics.
                --position;
            }
            AlbumViewHolder albumHolder = (AlbumViewHolder) holder;
            // The cast holds because getItemViewType gives type 5 only to a HomeItem whose
            // item_type is not "videos".
            HomeItem homeItem = (HomeItem) items.get(position);
            Album album = homeItem.getAlbum();
            bindAlbumItem(albumHolder, position, album);
        }
    }

    /**
     * position here is the index into items, not the adapter position. It is used for numbering,
     * analytics and the start index for playback.
     */
    private void bindVideoItem(final VideoListViewHolder holder, final int position, final VideoModel model) {
        if (model != null) {
            // Hidden models collapse to zero height and GONE, and the method returns before any
            // listener is set. Because holders are recycled, the visible branch must restore
            // WRAP_CONTENT and VISIBLE.
            if (model.isShow()) {
                holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.itemView.setVisibility(View.VISIBLE);
            }else{
                holder.itemView.getLayoutParams().height = 0;
                holder.itemView.setVisibility(View.GONE);
                return;
            }

            String name = model.getName();
            String image = model.getImage();
            int id = model.getId();
            int playCount = model.getPlayCount();
            // Looks up the download record by video id. downloaded requires both the finished flag
            // and an existing file. It then decides the row icon, the mobile-data toast, and
            // whether playback skips the network checks.
            VideoDownloadInfo info = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(id);
            final boolean downloaded = info != null && info.is_finished() && info.isExist();
            holder.videoTag = model.getResource();
            holder.videoId = id;

            bindVideoDetails(position, holder, model, name, id, playCount, info,downloaded);

            loadCover(holder, image);

            // The click listener is replaced on every bind, so a row follows the selectMode value
            // from its last bind.
            if (selectMode) {
                //选择删除
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles membership, then redraws only this row's check icon without
                        // notifying the adapter.
                        if (selectedVideos.contains(model)) {
                            selectedVideos.remove(model);
                        } else {
                            selectedVideos.add(model);
                        }

                        holder.chooseIcon.setImageResource(selectedVideos.contains(model) ?
                                R.drawable.phone_song_select_true : R.drawable.phone_song_select_false);

                        // The all and none cases post actions that this adapter's own handler
                        // receives, when it is registered with loadMoreEnabled. It then runs
                        // selectAll or cancelSelectAll and rebroadcasts the count. The partial
                        // case posts ACTION_DELETE_VIDEO_SELECTED and
                        // ACTION_DELETE_NOT_ALL_SELECTED, which the handler does not act on.
                        if (isAllSelected()){
                            EventBus.getDefault().post(new ActionEvent("ACTION_DELETE_ALL_SELECTED", selectedVideos.size(), "VIDEO"));
                        }else if (isNoneSelected()){
                            EventBus.getDefault().post(new ActionEvent("ACTION_DELETE_CANCLE_ALL_SELECTED", selectedVideos.size(), "VIDEO"));
                        }else{
                            EventBus.getDefault().post(new ActionEvent("ACTION_DELETE_VIDEO_SELECTED", selectedVideos.size(), "VIDEO"));
                            EventBus.getDefault().post(new ActionEvent("ACTION_DELETE_NOT_ALL_SELECTED", selectedVideos.size(), "VIDEO"));
                        }
                    }
                });
            } else {
                //点击播放
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundPlayer.play(R.raw.action);

                        // Records the tap in the local click table. A failure there is printed and
                        // ignored, so playback still goes ahead.
                        VideoClickInfo clickInfo = VideoClickInfo.createVideoClickInfo(model);
                        try {
                            LocalDatabaseHelper.getHelper().getVideoClickInfoDAO().createOrUpdate(clickInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // With pageTag "home" the event name is "video.home.click"; with an empty
                        // pageTag it is "video.click". The item index is sent as the value.
                        AnalyticsTracker.trackEventWithValue(source, "video." +
                                (TextUtils.isEmpty(pageTag) ? "" : (pageTag + ".")) + "click", model.getName(), position);

                        // A rating prompt can replace playback. It needs Wi-Fi, not yet rated, a
                        // launch count over 50 that is a multiple of 5, and current milliseconds
                        // divisible by 7. For example, launch count 55 shows the dialog about one
                        // tap in seven, while 52 never does. The return skips playback for that
                        // tap.
                        if (AppHelper.isWifiConnected(activity)) {
                            if (!AppPreferences.getInstance(activity).isRated()) {

                                long launchCount = AppPreferences.getInstance(activity).getLaunchCount();
                                long threshold = System.currentTimeMillis() % 7;

                                if (launchCount > 50 && launchCount % 5 == 0 && threshold == 0) {
                                    new ChooseDialog(activity).show();

                                    AnalyticsTracker.trackScreen("rating.indicator");
                                    AnalyticsTracker.trackEventWithValue("rating.indicator", "view", source, 1L);

                                    return;
                                }
                            }
                        }

                        // Warns that mobile data will be used when the network is allowed but not
                        // Wi-Fi and the video is not local. Playback still continues.
                        if (AppHelper.isNetworkAllowed(activity) && !AppHelper.isWifiConnected(activity)
                                && !downloaded) {
                            AppHelper.showCenterToast(activity, R.string.play_video_by_net_hint, Toast.LENGTH_SHORT);
                        }

                        if ("精选".equals(categoryName)) {
                            // The deep-position statistic is counted only for the "精选" category,
                            // with the item index as its attribute.
                            CountStatistics.countWithAttribute(activity, "PHONE_COLLECTION_VIDEO_DEEP_POSITION", "COLLECTION_DEEP_POSITION",String.valueOf(position));
                        }

                        // Wrapped in a Runnable so it can run at once or later from the unlock
                        // dialog's confirm callback.
                        final Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                // Album playback passes the album, the tapped index, the selected
                                // index and both tags.
                                if (playType == VideoModel.Type.ALBUM) {
                                    PlayerLauncher.start(activity,
                                            getVideoModels(), album, false, position, categoryName, getSelectedIndex(),
                                            pageTag, subTag);
                                } else {
                                    if (VideoListAdapter2.this.position == -1) {
                                        PlayerLauncher.start(activity, model);
                                    } else {
                                        PlayerLauncher.start(activity,
                                                getVideoModels(), VideoListAdapter2.this.position,
                                                false, position, categoryName, playType, getSelectedIndex());

                                        // For the "我缓存的" category with an album set, the album's
                                        // update time is refreshed after launch.
                                        if (album != null && "我缓存的".equals(categoryName)) {
                                            album.refreshUpdateTime();
                                        }
                                    }
                                }
                            }
                        };

                        // Plays directly when the network is allowed or the file is already local.
                        // Blocked mobile data asks for parental confirmation and enables mobile
                        // playback first. Otherwise a WatchOfflineEvent("视频") is posted, which
                        // registered adapters with loadMoreEnabled turn into playback of their own
                        // list.
                        if (AppHelper.isNetworkAllowed(activity) || downloaded) {
                            runnable.run();
                        } else if (AppHelper.isMobileDataBlocked(activity)) {
                            new UnlockDialog(activity, "请确认您是家长", "非 WiFi 播放将产生流量费用！",
                                    view -> {
                                        PlayerLauncher.allowMobileData();
                                        runnable.run();
                                    }).show();
                        } else {
                            EventBus.getDefault().post(new WatchOfflineEvent("视频"));
                        }
                    }
                });
            }

            // Set whether or not selectMode is on.
            holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same download_type value 2 that bindVideoDetails draws as the disabled
                    // icon blocks the download with a toast.
                    if (model.getDownload_type() == 2) {
                        Toast.makeText(activity, R.string.download_disable_hint, Toast.LENGTH_SHORT).show();
                    } else {
                        if ("精选".equals(categoryName)) {
                            CountStatistics.countWithAttribute(activity, "PHONE_COLLECTION_VIDEO_DEEP_POSITION", "COLLECTION_DEEP_POSITION",String.valueOf(position));
                            // Recent installs are counted in a second statistic in addition to the
                            // first.
                            if (AppHelper.isRecentInstall()){
                                CountStatistics.countWithAttribute(activity, "PHONE_NEWUSER_COLLECTION_VIDEO_DEEP_POSITION", "COLLECTION_DEEP_POSITION",String.valueOf(position));
                            }
                        }

                        AnalyticsTracker.trackEventWithValue(source, "video.download.click", model.getName(), position);
                        LocalTrackUtil.trackEvent("download", "video", "click");

                        // First checks the local database, then resolves a play URL and enqueues
                        // the download.
                        final Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                int id = model.getId();
                                LocalDatabaseHelper helper = LocalDatabaseHelper.getHelper();
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("id", id);
                                map.put("is_finished", true);
                                // Matches finished records for this id. If the first match's file
                                // exists, nothing is done. A finished record whose file has gone
                                // falls through and downloads again.
                                List<VideoDownloadInfo> list = helper.getDownloadVideosDAO()
                                        .queryForFieldValues(map);

                                if (list != null && list.size() > 0 && list.get(0).isExist()) {
                                    return;
                                }

                                // onResolved downloads from the resolved URL. onResolveError falls
                                // back to the play-info API.
                                final PlayUrlResolver resolver = new PlayUrlResolver(model, new PlayerCallback() {
                                    @Override
                                    public void onResolveError(final VideoModel video, PlayUrlResolver.ResolveResult result) {
                                        VideoAPI service = RetrofitAdapter.getInstance().create(VideoAPI.class);
                                        // The fallback requests play info for this video id and
                                        // downloads from its sections.
                                        service.getPlayInfo(video.getId()).enqueue(new BaseApiListener() {

                                            @Override
                                            protected void onApiSuccess(Object data) {
                                                PlayInfo info = (PlayInfo) data;
                                                handlePlayInfo(info);
                                            }

                                            @Override
                                            protected void onApiFailure(ApiErrorMessage errorMessage) {
                                                if (errorMessage != null){
                                                    if (!TextUtils.isEmpty(errorMessage.getMessage())){
                                                        Toast.makeText(AppInfo.getApplication(), errorMessage.getMessage(), Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }

                                            protected void handlePlayInfo(PlayInfo info) {
                                                // Null or empty sections end the fallback with no
                                                // download.
                                                if (info == null || info.getSections() == null
                                                        || info.getSections().length <= 0) {
                                                    return;
                                                }

                                                DownloadTask task = VideoDownloader.startPlayInfoDownload(video, info);
                                                // The first section's URL becomes the model's
                                                // download URL. bindVideoDetails later checks it
                                                // with containsUrl to show the downloading icon.
                                                video.setDownloadUrl(info.getSections()[0].getUrl());

                                                if (task != null) {
                                                    DownloadQueue queue = DownloadQueue.getDefaultQueue();
                                                    // The row switches to the downloading icon only when
                                                    // the queue accepts the task.
                                                    if (queue.enqueue(task)) {
                                                        holder.downloadIcon.setVisibility(View.VISIBLE);
                                                        holder.downloadProgress.setVisibility(View.GONE);
                                                        holder.downloadIcon.setImageResource(R.drawable.phone_downloading);
                                                        DownloadManager.getInstance().cancelAll();
                                                    }
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onDeleted(VideoModel video){

                                    }

                                    @Override
                                    public void onResolved(VideoModel video, String url, String responseBody) {
                                        // An empty URL ends the attempt with no download.
                                        if (TextUtils.isEmpty(url)) {
                                            return;
                                        }

                                        DownloadTask task = VideoDownloader.startIqiyiDownload(video, url);
                                        // Stored on the model so that later binds find it in the
                                        // queue through containsUrl.
                                        video.setDownloadUrl(url);

                                        if (task != null) {
                                            DownloadQueue queue = DownloadQueue.getDefaultQueue();
                                            if (queue.enqueue(task)) {
                                                holder.downloadIcon.setVisibility(View.VISIBLE);
                                                holder.downloadProgress.setVisibility(View.GONE);
                                                holder.downloadIcon.setImageResource(R.drawable.phone_downloading);
                                                DownloadManager.getInstance().cancelAll();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onReset() {

                                    }
                                });

                                resolver.resolve();
                            }
                        };

                        // Network allowed: play the sound and run now. Mobile data blocked: ask a
                        // parent first. No network: offer offline viewing, which posts
                        // WatchOfflineEvent. Any other state does nothing, and the no-network case
                        // plays no sound.
                        if (AppHelper.isNetworkAllowed(activity)) {
                            SoundPlayer.play(R.raw.action);
                            runnable.run();
                        } else if (AppHelper.isMobileDataBlocked(activity)) {
                            SoundPlayer.play(R.raw.action);
                            new UnlockDialog(activity, "请确认您是家长", "非 WiFi 缓存将产生流量费用！",
                                    view -> {
                                        // Mobile downloads are enabled on the queue before the
                                        // runnable runs, not on the player as the play path does.
                                        DownloadQueue.getDefaultQueue().setAllowMobileNetwork(true);
                                        runnable.run();
                                    }).show();
                        } else if (AppHelper.isNoNetwork(activity)) {
                            new MessageDialog.MessageDialogBuilder().setMessage("你的网络连接失败")
                                    .setTitle("网络提示").setLayoutId(R.layout.dialog_content).setOkText("看离线")
                                    .setCancelText("取消")
                                    .setOkListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            EventBus.getDefault().post(new WatchOfflineEvent("视频"));
                                        }
                                    })
                                    .setCancelListener(null)
                                    .create(activity)
                                    .show();
                        }
                    }
                }
            });
        }
    }

    private void bindAlbumItem(AlbumViewHolder holder, final int position, final Album album) {
        if (Channel.isCopyrightRestricted() && album.isCopyright_sensitive() == 1){
            holder.itemView.getLayoutParams().height = 0;
            holder.itemView.setVisibility(View.GONE);
            return;
        }else{
            // The fixed 100dp height must be restored because a recycled holder may still have
            // height 0.
            holder.itemView.getLayoutParams().height = AppHelper.dpToPx(100);
            holder.itemView.setVisibility(View.VISIBLE);
        }
        String name = album.getName();
        String image = album.getImage_url();
        int count = album.getVideo_count();

        holder.nameView.setText(name);
        // A count of 12 shows as "共12首".
        holder.countView.setText("共" + count + "首");
        holder.dividerView.setVisibility(View.VISIBLE);
        holder.bindCover(image);
        // The lambda captures this album and its item index for onAlbumClick.
        holder.itemView.setOnClickListener(v -> onAlbumClick(album, name, position, v));
        holder.showInfo();
    }

    final void onAlbumClick(Album model, String name, int position, View v) {
        // Opens playback for the album and logs "album.click" with the album name and index.
        PlayerLauncher.start(activity, model);
        AnalyticsTracker.trackEventWithValue(source, "album.click", name, position);
    }

    private void loadCover(VideoListViewHolder holder, String image) {
        // The tag stores the last requested image URL, so a rebind with the same URL skips
        // reloading. A null image leaves the tag null, so it is requested again on every bind.
        if (holder.videoImage.getTag() != null) {
            if (holder.videoImage.getTag().equals(image)) {
                return;
            }
        }

        holder.videoImage.setTag(image);
        // Loads the cover resized to 162 by 90 dp.
        ImageLoader.loadResizedImage(image, AppHelper.dpToPx(162), AppHelper.dpToPx(90), holder.videoImage);
    }

    private void bindVideoDetails(final int position,
                                  final VideoListViewHolder holder, VideoModel model, String name,
                                  final int videoId, int playCount, VideoDownloadInfo info,boolean downloaded) {
        // Numbers rows by visible position, not by index. For items [A shown, B hidden, C shown],
        // C at index 2 gives countVisibleBefore(2) = 1, so it shows "2. C".
        if (numbered) {
            int visibleNum = countVisibleBefore(position) + 1;
            name = visibleNum + ". " + name;
        }
        holder.nameText.setText(String.valueOf(name));

        // With a header, rows show play counts and the download controls stay hidden.
        if (hasHeader()) {
            holder.playCountText.setVisibility(View.VISIBLE);
            int playCountVal = model.getPlayCount();
            holder.playCountText.setText(playCountVal + "次播放");
        } else {
            holder.playCountText.setVisibility(View.GONE);
        }

        // Both controls are reset first so a recycled holder does not keep the state of its
        // previous row.
        holder.downloadProgress.setVisibility(View.GONE);
        holder.downloadIcon.setVisibility(View.GONE);

        if (hasHeader()) {
            holder.downloadProgress.setVisibility(View.GONE);
            holder.downloadIcon.setVisibility(View.GONE);
        } else {
            // Icon precedence is: download disabled, then already downloaded, then queued by URL,
            // then available to download.
            if (model.getDownload_type() == 2) {
                holder.downloadIcon.setVisibility(View.VISIBLE);
                holder.downloadIcon.setImageResource(R.drawable.icon_phone_download_disable);
            } else if (downloaded) {
                holder.downloadIcon.setVisibility(View.VISIBLE);
                holder.downloadIcon.setImageResource(R.drawable.phone_downloaded);
            } else {
                DownloadQueue defaultQueue = DownloadQueue.getDefaultQueue();
                if (defaultQueue.containsUrl(model.getDownloadUrl())) {
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                    holder.downloadProgress.setProgress(0);
                    holder.downloadIcon.setImageResource(R.drawable.phone_downloading);
                } else {
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                    holder.downloadIcon.setImageResource(R.drawable.phone_download);
                }
            }

            // In load-more mode both download controls are hidden, whichever icon was chosen
            // above.
            if (loadMoreEnabled) {
                holder.downloadIcon.setVisibility(loadMoreEnabled ? View.GONE : View.VISIBLE);
                holder.downloadProgress.setVisibility(loadMoreEnabled ? View.GONE : View.VISIBLE);
            }
        }

        //数据管理收藏删除部分
        holder.chooseIcon.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        holder.chooseIcon.setImageResource(selectedVideos.contains(model) ? R.drawable.phone_song_select_true : R.drawable.phone_song_select_false);

    }

    /**
     * 删除已下载的文件
     */
    private void deleteDownloadedFile(int id) {
        // Deletes the file only for a finished record with a non-empty path. The database row is
        // removed by the caller.
        VideoDownloadInfo downloadInfo = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(id);
        if (downloadInfo != null) {
            if (downloadInfo.is_finished()) {
                String videoPath = downloadInfo.getVideo_local_path();
                if (!TextUtils.isEmpty(videoPath)) {
                    File file = new File(videoPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * 全选
     */
    private void selectAll() {
        // Clearing first keeps entries from being added twice when all items are selected again.
        selectedVideos.clear();
        selectedVideos.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 全部取消选择
     */
    private void cancelSelectAll() {
        selectedVideos.clear();
        notifyDataSetChanged();
    }

    /**
     * 删除选择
     */
    private void deleteSelected() {
        // For each model the file is deleted, then the database row, then the item is removed from
        // the list. The adapter is notified once after the loop.
        for (VideoModel model : selectedVideos) {
            int id = model.getId();
            deleteDownloadedFile(id);
            LocalDatabaseHelper.getHelper().getDownloadVideosDAO().deleteById(id);
            items.remove(model);
        }
        notifyDataSetChanged();
    }

    /**
     * 是否全选
     */
    private boolean isAllSelected() {
        // Compared with items only, as selectAll() selects them: getItemCount() also counts the
        // header and ad rows.
        return !selectedVideos.isEmpty() && selectedVideos.size() == count();
    }

    /**
     * 是否未选择
     */
    private boolean isNoneSelected() {
        return selectedVideos.isEmpty();
    }

    // 3: header, 4: video, 5: album, 6: ad
    @Override
    public int getItemViewType(int position) {
        // Example: with a header, the ad and 3 items, getItemCount is 5. Position 0 is the header,
        // position 4 is the ad, and positions 1 to 3 read items[0] to items[2].
        int viewType = 0;

        if (hasHeader() && position == 0) {
            viewType = 3;
        } else if (canShowAd() && position == getItemCount() - 1) {
            viewType = 6;
        } else {
            if (hasHeader()) {
                --position;
            }

            Object item = items.get(position);
            if (item instanceof VideoModel) {
                viewType = 4;
            } else if (item instanceof HomeItem) {
                HomeItem homeItem = (HomeItem) item;
                if ("videos".equals(homeItem.getItem_type())) {
                    viewType = 4;
                } else {
                    viewType = 5;
                }
            } else {
                // Item types not listed here render as video rows. onBindViewHolder then finds no
                // model to bind.
                viewType = 4;
            }
        }

        return viewType;
    }

    public boolean hasHeader() {
        return headerView != null;
    }

    @Override
    public int getItemCount() {
        // Each of the header and the ad adds one row on top of the items.
        int count = 0;

        if (hasHeader()) {
            ++count;
        }

        if (canShowAd()) {
            ++count;
        }

        return count + items.size();
    }

    @Override
    public int count() {
        // Counts items only, without the header and ad rows. isAllSelected compares the selection
        // size against this.
        return items.size();
    }

    /**
     * 获取播放列表中所有视频的 model
     */
    final List<VideoModel> getVideoModels() {
        // Collects playable models in list order. HomeItems without a video, such as albums, are
        // skipped, so the result can be shorter than items.
        List<VideoModel> models = new ArrayList<>();
        for (Object item : getItems()) {
            if (item instanceof VideoModel) {
                models.add((VideoModel) item);
            } else if (item instanceof HomeItem) {
                HomeItem homeItem = (HomeItem) item;
                if (homeItem.getVideo() != null) {
                    models.add(homeItem.getVideo());
                }
            }
        }

        return models;
    }

    /**
     * When true, video names are prefixed with their visible position.
     */
    private boolean numbered = true;

    public void setNumbered(boolean numbered) {
        this.numbered = numbered;
    }

    private int countVisibleBefore(int end) {
        int n = 0;
        // Counts VideoModel entries in items[0, end) whose isShow() is true. Other item types are
        // not counted.
        for (int i = 0; i < end; i++) {
            Object obj = items.get(i);
            if (obj instanceof VideoModel) {
                if (AppInfo.isGooglePlay() && ((VideoModel) obj).isCopyright_sensitive() == 0 && ((VideoModel) obj).isShow()) {
                    ++n;
                }else if(((VideoModel) obj).isShow()){
                    ++n;
                }
            }
        }

        return n;
    }

    /**
     * Compares against items, as isAllSelected() does, but an empty list with nothing selected
     * counts as complete here.
     */
    public boolean isSelectionComplete() {
        return selectedVideos.size() == items.size();
    }

    @Override
    public void clearItems() {
        // Clears the items and the selection but does not notify the adapter, so the caller must
        // refresh the view.
        if (items != null) {
            items.clear();
        }
        if (selectedVideos != null) {
            selectedVideos.clear();
        }
    }


    public void onAdReady() {
        // The refresh happens only when the ad can now be shown, which adds a final ad row.
        adReady = true;
        if (canShowAd()) {
            notifyDataSetChanged();
        }
    }

    private boolean canShowAd() {
        // All three must hold: an ad is ready, the user is in group A of the native-ad test, and
        // the ad manager reports its ad source available.
        return adReady && AbTestManager.getInstance().isInGroupA(AbTestManager.nativeAdTest)
                && AdManager.getInstance().isBaiduAvailable();
    }
}
