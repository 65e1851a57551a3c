/*
 * Drives one large video card in a RecyclerView: a 16:9 image, a numbered title, a download icon
 * and a percent label. bind fills the row from a VideoModel and the local download table. It then
 * attaches VideoClickListener and DownloadClickListener, which call back into handleClick and
 * handleDownloadClick with the values captured at bind time. Each holder registers itself on the
 * default EventBus when built and repaints its icon and percent from VideoDownloadEvent for the
 * bound videoId. Playback goes through ModelRunnable, either at once or behind an UnlockDialog.
 * Download clicks resolve a play URL and enqueue a DownloadTask.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.lorvevia.ergedd.events.WatchOfflineEvent;
import com.lorvevia.ergedd.events.VideoDownloadEvent;
import com.lorvevia.ergedd.model.video.VideoModel;
import com.lorvevia.ergedd.ui.phone.player.PlayUrlResolver;
import com.lorvevia.ergedd.ui.phone.player.PlayerCallback;
import com.lorvevia.ergedd.ui.phone.player.PlayerLauncher;
import com.lorvevia.ergedd.ui.phone.player.VideoPlayerActivityV4;
import com.lorvevia.ergedd.util.AnalyticsTracker;
import com.lorvevia.ergedd.util.AppHelper;
import com.lorvevia.ergedd.util.ImageLoader;
import com.lorvevia.ergedd.util.SoundPlayer;
import com.lorvevia.ergedd.util.VideoDownloader;
import com.lorvevia.ergedd.view.ChooseDialog;
import com.lorvevia.ergedd.view.MessageDialog;
import com.lorvevia.ergedd.view.RoundCornerNetworkImageView;
import com.lorvevia.ergedd.view.UnlockDialog;

import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

public class BigVideoViewHolder extends RecyclerView.ViewHolder {
    public RoundCornerNetworkImageView videoImage;
    public TextView nameText;
    public TextView progressText;
    /**
     * Set by bind and matched against download events, so a recycled row follows only its latest
     * video.
     */
    public int videoId;
    public ImageView downloadIcon;
    /**
     * Analytics category for click and download events, and the label of the rating-prompt view
     * event.
     */
    private String source = "recommended";

    public BigVideoViewHolder(View itemView) {
        super(itemView);
        // Registering in the constructor means every holder receives onEventMainThread calls,
        // whichever constructor made it; finalize removes it.
        EventBus.getDefault().register(this);
        videoImage = (RoundCornerNetworkImageView) itemView.findViewById(R.id.img_item_video_image);
        nameText = (TextView) itemView.findViewById(R.id.tv_item_video_name);
        downloadIcon = (ImageView) itemView.findViewById(R.id.img_item_video_download);
        progressText = (TextView) itemView.findViewById(R.id.progress_text);

        //适配,根据图片的宽度自适应高度
        int imageHeight = (AppHelper.getScreenWidth()-AppHelper.dpToPx(20))*9/16;
        // The height is the screen width minus 20 dp, at 9/16. A 1080 px screen with 20 dp as 60
        // px gives 1020*9/16 = 573 px after integer truncation. Without inflated layout params,
        // full-width RelativeLayout params with that height are set instead.
        if(videoImage.getLayoutParams()!=null){
            videoImage.getLayoutParams().height = imageHeight;
        }else{
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,imageHeight);
            videoImage.setLayoutParams(params);
        }
    }

    public BigVideoViewHolder(Context context, ViewGroup parent) {
        // Inflated unattached, since RecyclerView attaches rows itself.
        this(LayoutInflater.from(context).inflate(R.layout.view_collection_item_big, parent, false));
    }

    /**
     * Only events whose id equals the bound videoId update this row. A failure (status -1) shows
     * the download icon again, a finished download clears the icon. Zero or more bytes shows the
     * in-progress icon, and negative bytes shows the waiting icon.
     */
    public void onEventMainThread(VideoDownloadEvent event) {
        if (event.id == videoId) {
            // Status -1 is tested first, so a failure wins even when the bytes have reached
            // totalSize. With totalSize 0 and 0 bytes, the finished test is true and the icon
            // clears.
            downloadIcon.setImageResource(event.status == -1 ? R.drawable.video_icon_download : event.downloadedBytes >= event.totalSize ? R.drawable.transparent0
                    : event.downloadedBytes >= 0 ? R.drawable.video_icon_download_base : R.drawable.video_icon_download_waiting);
            // The truncated share of totalSize: 512 of 2048 bytes gives 25. Finished or negative
            // byte counts give 0.
            int percent = event.downloadedBytes < event.totalSize && event.downloadedBytes >= 0 ? (int) (event.downloadedBytes * 100.0 / event.totalSize) : 0;
            progressText.setText(percent + "%");
            // Shown only while percent is above 0, so rows below 1%, finished rows and waiting
            // rows hide it. For example, 10 of 2048 bytes gives 0 and stays hidden.
            progressText.setVisibility(percent > 0 && percent != 100 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Leaves the bus when the holder is garbage collected.
        EventBus.getDefault().unregister(this);
        super.finalize();
    }

    /**
     * Rows get a 1-based prefix, so position 2 gives "3. name"; position -1 shows the bare name.
     * String.valueOf turns a null name into "null".
     */
    public void bind(VideoModel videoModel, int position) {
        videoId = videoModel.getId();
        String videoName = position>=0?(position+1)+". "+videoModel.getName():String.valueOf(videoModel.getName());
        nameText.setText(videoName);

        // queryForId gives null when no download row exists, and only a row marked finished counts
        // as cached.
        VideoDownloadInfo downloadInfo = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(videoModel.getId());
        boolean isCached = downloadInfo != null && downloadInfo.is_finished();

        // Clears any percent left over from the video this row showed before.
        progressText.setText("");

        // Icon priority: cached clears it, a queued download URL shows waiting, and anything else
        // shows the download icon. Later events replace it.
        if (isCached) {
            downloadIcon.setImageResource(R.drawable.transparent0);
        } else if (DownloadQueue.getDefaultQueue().containsUrl(videoModel.getDownloadUrl())) {
            downloadIcon.setImageResource(R.drawable.video_icon_download_waiting);
        } else {
            downloadIcon.setImageResource(R.drawable.video_icon_download);
        }

        // The tag holds the last image URL, so rebinding the same video skips a reload. getImage()
        // must not be null, since equals is called on it.
        if(!videoModel.getImage().equals(videoImage.getTag())){
            videoImage.setTag(videoModel.getImage());
            ImageLoader.loadImage(videoModel.getImage(), videoImage);
        }
        // Listeners are rebuilt on each bind. isCached is the value at bind time and is not
        // rechecked when the row is tapped.
        itemView.setOnClickListener(VideoClickListener.create(this,videoModel, position, isCached));
        downloadIcon.setOnClickListener(DownloadClickListener.create(this,videoModel, position));
    }

    /**
     * Click flow: sound, saved click record, analytics, a possible rating prompt, a mobile-data
     * hint, then playback or a gate.
     */
    public final void handleClick(VideoModel videoModel, int position, boolean isCached, View v) {
        SoundPlayer.play(R.raw.action);

        VideoClickInfo info = VideoClickInfo.createVideoClickInfo(videoModel);
        // A failed database write is printed and ignored, so the tap still plays.
        try {
            LocalDatabaseHelper.getHelper().getVideoClickInfoDAO().createOrUpdate(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AnalyticsTracker.trackEventWithValue(source, "video.click", videoModel.getName(), position);
        if (AppHelper.isWifiConnected(AppInfo.getApplication())&&!AppPreferences.getInstance(AppInfo.getApplication()).isRated()) {
            long clickTimes = AppPreferences.getInstance(AppInfo.getApplication()).getLaunchCount();
            long currentTime = System.currentTimeMillis();
            // Needs a launch count above 50 and divisible by 5, plus a millisecond clock divisible
            // by 7. Count 55 at a clock of 14000 ms passes; count 56 never does. When shown, the
            // dialog replaces playback for this tap.
            if (clickTimes > 50 && clickTimes % 5 == 0 && currentTime % 7 == 0) {
                ChooseDialog dialog = new ChooseDialog(itemView.getContext());
                dialog.show();

                AnalyticsTracker.trackScreen("rating.indicator");
                AnalyticsTracker.trackEventWithValue("rating.indicator", "view", source, 1);
                return;
            }
        }
        // A hint toast on allowed non-WiFi networks, skipped for cached videos; playback still
        // follows.
        if (AppHelper.isNetworkAllowed(AppInfo.getApplication()) && !AppHelper.isWifiConnected(AppInfo.getApplication()) && !isCached) {
            AppHelper.showCenterToast(AppInfo.getApplication(), R.string.play_video_by_net_hint, Toast.LENGTH_SHORT);
        }
        Runnable run = ModelRunnable.create(this,videoModel);
        // Not allowed and not cached: a blocked mobile network asks for a parent unlock, whose
        // confirm allows mobile data and then plays. Otherwise a WatchOfflineEvent is posted and
        // nothing plays. Cached videos always take the else branch.
        if (!AppHelper.isNetworkAllowed(AppInfo.getApplication()) && !isCached) {
            if (AppHelper.isMobileDataBlocked(AppInfo.getApplication())) {
                UnlockDialog dialog = new UnlockDialog(itemView.getContext(), "请确认您是家长", "非 WiFi 播放将产生流量费用！",
                        PlayClickListener.create(run));
                dialog.show();
            } else {
                EventBus.getDefault().post(new WatchOfflineEvent("视频"));
            }
        } else {
            run.run();
        }
    }

    public void startPlayer(VideoModel model) {
        // Called by ModelRunnable; opens the player with the row's context.
        PlayerLauncher.start(itemView.getContext(), model);
    }

    public static void allowMobileDataAndRun(Runnable run, View v) {
        // The allowance is set before run, so the action it starts already sees it.
        VideoPlayerActivityV4.allowMobileData();
        run.run();
    }

    /**
     * Logs the tap, then builds a download action. Depending on the network state, the action runs
     * at once, runs behind a parent unlock, or does not run at all.
     */
    public void handleDownloadClick(final VideoModel videoModel, final int position, View view) {
        AnalyticsTracker.trackEventWithValue(source, "video.download.click", videoModel.getName(), position);

        final Runnable run = new Runnable() {
            @Override
            public void run() {
                final VideoModel model = videoModel;

                int id = model.getId();

                LocalDatabaseHelper dbHelper = LocalDatabaseHelper.getHelper();
                HashMap<String, Object> conditions = new HashMap<>();
                conditions.put("id", id);
                conditions.put("is_finished", true);
                // Both field values must match, so only a finished row for this id counts as
                // already cached. An unfinished row still leads to a new resolve.
                List<VideoDownloadInfo> matches = dbHelper.getDownloadVideosDAO().queryForFieldValues(conditions);

                if (matches != null && matches.size() > 0) {
                    //  already cached
                } else {
                    // trigger start download
                    PlayUrlResolver resolver = new PlayUrlResolver(model, new PlayerCallback() {
                        @Override
                        public void onResolveError(VideoModel model, PlayUrlResolver.ResolveResult result) {
                            VideoAPI api = RetrofitAdapter.getInstance().create(VideoAPI.class);
                            api.getPlayInfo(model.getId()).enqueue(new BaseApiListener() {
                                @Override
                                protected void onApiSuccess(Object data) {
                                    PlayInfo playInfo = (PlayInfo) data;
                                    handlePlayInfo(playInfo);
                                }

                                protected void handlePlayInfo(PlayInfo info) {
                                    // Needs at least one section. The first section's URL becomes
                                    // the model's download URL, which bind later looks up in the
                                    // queue.
                                    if (info != null && info.getSections() != null && info.getSections().length > 0) {
                                        DownloadTask task = VideoDownloader.startPlayInfoDownload(model, info);
                                        videoModel.setDownloadUrl(info.getSections()[0].getUrl());
                                        // The icon changes only when enqueue returns true. A null
                                        // task or a refused enqueue leaves the row as it was.
                                        if (task != null && DownloadQueue.getDefaultQueue().enqueue(task)) {
                                            downloadIcon.setImageResource(R.drawable.video_icon_download_waiting);
                                            progressText.setVisibility(View.GONE);
                                            DownloadManager.getInstance().cancelAll();
                                        }
                                    }
                                }

                                @Override
                                protected void onApiFailure(ApiErrorMessage err) {
                                    // Errors without a message are dropped silently.
                                    if (err != null && !TextUtils.isEmpty(err.getMessage())) {
                                        Toast.makeText(AppInfo.getApplication(), err.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onResolved(VideoModel model,String url,String content) {
                            // An empty URL ends here, with no download and no message.
                            if (TextUtils.isEmpty(url)) {
                                return;
                            }
                            DownloadTask task = VideoDownloader.startIqiyiDownload(model, url);
                            // Recorded on the model so that bind's containsUrl check shows this
                            // video as waiting.
                            videoModel.setDownloadUrl(url);
                            if (task != null && DownloadQueue.getDefaultQueue().enqueue(task)) {
                                progressText.setVisibility(View.GONE);
                                downloadIcon.setImageResource(R.drawable.video_icon_download_waiting);
                                DownloadManager.getInstance().cancelAll();
                            }
                        }

                        @Override
                        public void onDeleted(VideoModel model) {

                        }

                        @Override
                        public void onReset() {

                        }
                    });
                    resolver.resolve();
                }
            }
        };
        // The chain has no else. When none of the three network checks holds, the tap only records
        // the analytics event.
        if (AppHelper.isNetworkAllowed(AppInfo.getApplication())) {
            SoundPlayer.play(R.raw.action);
            run.run();
        } else if (AppHelper.isMobileDataBlocked(AppInfo.getApplication())) {
            SoundPlayer.play(R.raw.action);

            // Confirm goes through EnableDataClickListener, which lets the queue use mobile data
            // before it runs the action.
            UnlockDialog dialog = new UnlockDialog(itemView.getContext(), "请确认您是家长", "非 WiFi 缓存将产生流量费用！",
                    EnableDataClickListener.create(run));
            dialog.show();
        } else if (AppHelper.isNoNetwork(AppInfo.getApplication())) {
            // The OK button posts WatchOfflineEvent; no download is attempted.
            new MessageDialog.MessageDialogBuilder()
                    .setMessage("你的网络连接失败")
                    .setTitle("网络提示")
                    .setLayoutId(R.layout.dialog_content)
                    .setOkText("看离线")
                    .setCancelText("取消")
                    .setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 看离线
                            EventBus.getDefault().post(new WatchOfflineEvent("视频"));
                        }
                    })
                    .setCancelListener(null)
                    .create(itemView.getContext())
                    .show();
        }
    }

    /**
     * Lets the download queue start off WiFi despite the WiFi-only setting, then runs the action.
     */
    public static void enableDataAndRun(Runnable run, View v) {
        // Set before run, so the allowance is in place when the action enqueues its task.
        DownloadQueue.getDefaultQueue().setAllowMobileNetwork(true);
        run.run();
    }

}
