/*
 * Drives a track list screen: adapter position 0 is a cover header with a shuffle-play button, and
 * every later position shows track position−1 of the inherited items list. The constructor
 * subscribes the adapter to the event bus. PlayList, AudioProgressEvent and PlaybackEvent handlers
 * move the playingPosition highlight, and ActionEvent handlers run a select-and-delete mode over
 * selectedItems. A row click either toggles selection or posts a PlayList event after network and
 * rating-prompt checks. The download icon enqueues a DownloadTask whose listener reports progress
 * as AudioDownloadEvents and records the finished file in the local download table.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lorvevia.ergedd.AppPreferences;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.audio.AudioDownloadInfo;
import com.lorvevia.ergedd.data.audio.AudioFavouriteInfo;
import com.lorvevia.ergedd.download.DownloadManager;
import com.lorvevia.ergedd.download.DownloadQueue;
import com.lorvevia.ergedd.download.DownloadTask;
import com.lorvevia.ergedd.events.ActionEvent;
import com.lorvevia.ergedd.events.AudioDownloadEvent;
import com.lorvevia.ergedd.events.PlaybackEvent;
import com.lorvevia.ergedd.events.AudioProgressEvent;
import com.lorvevia.ergedd.events.PlayList;
import com.lorvevia.ergedd.events.WatchOfflineEvent;
import com.lorvevia.ergedd.model.audio.AudioModel;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.stats.CountStatistics;
import com.lorvevia.ergedd.ui.base.BaseRecyclerAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.AudioViewHolder;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.HeaderViewHolder;
import com.lorvevia.ergedd.util.AnalyticsTracker;
import com.lorvevia.ergedd.util.AppHelper;
import com.lorvevia.ergedd.util.ImageLoader;
import com.lorvevia.ergedd.util.LocalTrackUtil;
import com.lorvevia.ergedd.view.ChooseDialog;
import com.lorvevia.ergedd.view.MessageDialog;
import com.lorvevia.ergedd.view.UnlockDialog2;
import com.zcw.togglebutton.ToggleButton;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioAdapter extends BaseRecyclerAdapter<AudioModel> {

    /**
     * View type for adapter position 0, the cover header; every other position uses itemType and
     * shows track position−1.
     */
    private final int headerType = 0;
    private final int itemType = 1;
    /**
     * Ids of favourite tracks, rebuilt by loadFavourites(); every stored value is true, so a
     * lookup gives true or null.
     */
    private final HashMap<Integer, Boolean> favouriteIds = new HashMap<>();
    private String pageTitle;
    private String coverImage;
    /**
     * Created on the first shuffle or row click and then reused: later row clicks overwrite its
     * items, index and name before posting the same object again.
     */
    private PlayList playEvent;
    /**
     * Tracks picked in select mode. Membership uses the items' equals, and deleteSelected() walks
     * this list, so it may be cleared only after deletion.
     */
    private final List<AudioModel> selectedItems = new ArrayList<>();
    /**
     * Index into items of the highlighted track, or -1 when none; bindItem swaps that row's number
     * for the play icon and tints its name.
     */
    private int playingPosition = -1;
    private int sourceId;
    /**
     * Label passed to analytics when the rating prompt is shown.
     */
    private String statsPage = "audio.playlist";

    public AudioAdapter(Activity activity) {
        super(activity);
        // Subscribes every instance, so the onEventMainThread handlers below receive playback,
        // progress and edit-mode events; finalize() undoes it.
        EventBus.getDefault().register(this);
        // Only full-set changes reach onChanged(), so favourites are reloaded on
        // notifyDataSetChanged() but not on notifyItemChanged().
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                loadFavourites();
                super.onChanged();
            }
        });


    }


    /**
     * The header cover, page title and source id are kept for bindHeader() and for the PlayList
     * events posted on playback.
     */
    public AudioAdapter(Activity activity, String pageTitle, String coverImage, int sourceId) {
        this(activity);
        this.pageTitle = pageTitle;
        this.coverImage = coverImage;
        this.sourceId = sourceId;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header; with three tracks this returns 4, and positions 1–3 map
        // to tracks 0–2.
        return super.getItemCount() + 1;
    }

    /**
     * Number of tracks, without the header row.
     */
    public int getDataCount() {
        return super.getItemCount();
    }


    @Override
    public int getItemViewType(int position) {
        return position == 0 ? headerType : itemType;
    }

    /**
     * Posted when a list starts playing, including the PlayList events this adapter posts itself.
     * The old highlighted row is always refreshed; when playingPosition was -1, that refresh hits
     * position 0, the header. The new index is kept only if the event's list equals this adapter's
     * list.
     */
    public void onEventMainThread(PlayList event) {
        // playingPosition is a data index; its row sits one below, after the header.
        notifyItemChanged(playingPosition + 1);
        if (event.items.equals(getItems())) {
            playingPosition = event.index;
            notifyItemChanged(playingPosition + 1);
        } else {
            // Another list is playing, so no row here is highlighted; the old row was already
            // refreshed above.
            playingPosition = -1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
        return viewType == headerType ? new HeaderViewHolder(activity, parentView) : new AudioViewHolder(activity, parentView);
    }

    /**
     * Playback events of type 7 clear the highlight and redraw every row; other types are ignored.
     */
    public void onEventMainThread(PlaybackEvent event) {
        if (7 == event.type) {
            playingPosition = -1;
            notifyDataSetChanged();
        }
    }

    /**
     * Follows the player as it advances. Only while a row is already highlighted, it finds the
     * track whose id and name both match the event and moves the highlight there with a full
     * redraw.
     */
    public void onEventMainThread(AudioProgressEvent event) {
        if (playingPosition != -1) {
            for (int i = 0; i < items.size(); i++) {
                AudioModel item = items.get(i);
                if (event.id == item.getId() && event.label.equals(item.getName())) {
                    // The matching track is already highlighted, so skip the redraw.
                    if (playingPosition == i)
                        return;
                    playingPosition = i;
                    notifyDataSetChanged();
                }
            }
        }
    }

    public void onEventMainThread(ActionEvent event) {
        // Edit actions apply only when loadMoreEnabled is set and the event targets audio lists;
        // the item click handlers below post AUDIO-typed events that loop back here.
        if (!loadMoreEnabled || !("AUDIO".equals(event.type) || "VIDEO_AND_AUDIO".equals(event.type))) {
            return;
        }

        switch (event.action) {
            case "ACTION_DELETE_ENTER_EDIT":
                selectedItems.clear();
                setSelectMode(true);
                break;
            case "ACTION_DELETE_CANCEL":
                selectedItems.clear();
                setSelectMode(false);
                break;
            // Select-all and clear-all reply with an ACTION_DELETE_VIDEO_SELECTED event carrying
            // the new selection count; for a five-track list, select-all posts 5.
            case "ACTION_DELETE_ALL_SELECTED":
                selectAll();
                EventBus.getDefault().post(new ActionEvent("ACTION_DELETE_VIDEO_SELECTED", selectedItems.size(), "AUDIO"));
                break;
            case "ACTION_DELETE_CANCLE_ALL_SELECTED":
                clearSelection();
                EventBus.getDefault().post(new ActionEvent("ACTION_DELETE_VIDEO_SELECTED", selectedItems.size(), "AUDIO"));
                break;
            // Leaves select mode, deletes the files and download records for the selection, then
            // clears it; clearing first would leave deleteSelected() nothing to walk.
            case "ACTION_DELETE_CONFIRM":
                setSelectMode(false);
                deleteSelected();
                selectedItems.clear();
                break;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        if (viewType == headerType) {
            bindHeader((HeaderViewHolder) holder, position);
        }

        if (viewType == itemType) {
            // Subtracting the header gives the track index, so position 1 binds items.get(0).
            bindItem((AudioViewHolder) holder, position - 1);
        }
    }

    public void bindHeader(HeaderViewHolder holder, final int position) {
        // Load cover image
        ImageLoader.loadImage(coverImage, holder.backgroundView);

        // Init header
        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shuffle needs at least one track; with an empty list the click does nothing.
                if (getItems().size() > 0) {
                    // Switch the player service to random play (mode 14).
                    AudioPlayerService.setPlayMode(14);

                    // Post a play event starting at a random track.
                    int index = (int) (getItems().size() * Math.random());
                    if(index == getItems().size() && index > 0){
                        index = getItems().size() - 1;
                    }
                    // Math.random() is below 1, so the index lies in 0..size−1; with 5 tracks and
                    // a draw of 0.73, the index is 3. The event is kept in playEvent so that row
                    // clicks can reuse it.
                    playEvent = new PlayList(getItems(), index, pageTitle, sourceId);
                    EventBus.getDefault().post(playEvent);
                }
            }
        });

    }

    /**
     * Binds the track at data index position. Hidden tracks (isShow false) collapse to zero height
     * instead of leaving the list, so indices stay aligned with items.
     */
    public void bindItem(final AudioViewHolder holder, final int position) {
        final AudioModel item = this.items.get(position);
        final String titleStr = item.getName();
        final int id = item.getId();
        String resource = item.getResource();
        if (item.isShow()) {
            holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemView.setVisibility(View.VISIBLE);

            // Init texts
            holder.nameView.setText(titleStr);
            // Rows are numbered from 1: data index 0 shows "1".
            holder.sortView.setText(String.valueOf(position + 1));
            Boolean isFavourite = favouriteIds.get(id);

            holder.audioKey = resource;
            holder.audioId = id;



//Check whether the file has been downloaded
            AudioDownloadInfo downloadInfo = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForId(id);

            // A finished download lets the row click play without network; a record that exists
            // but is unfinished counts as not downloaded.
            final boolean finishedCopy = downloadInfo != null && downloadInfo.is_finished();


           // Init download
            holder.downloadIcon.setVisibility(View.GONE);
            holder.downloadProgress.setVisibility(View.GONE);
            // Icon states are downloaded, already queued by resource URL, or available to
            // download; the progress bar stays hidden in all three.
            if (finishedCopy) {
                holder.downloadIcon.setVisibility(View.VISIBLE);
                holder.downloadIcon.setImageResource(R.drawable.phone_downloaded);
            } else if (DownloadQueue.getDefaultQueue().containsUrl(item.getResource())) {
                holder.downloadIcon.setVisibility(View.VISIBLE);
                holder.downloadIcon.setImageResource(R.drawable.phone_downloading);
                holder.downloadProgress.setProgress(0);
            } else {
                holder.downloadIcon.setVisibility(View.VISIBLE);
                holder.downloadIcon.setImageResource(R.drawable.phone_download);
            }
            // While loadMoreEnabled is set (the same flag that gates edit actions), the download
            // controls are hidden entirely.
            if (loadMoreEnabled) {
                holder.downloadProgress.setVisibility(View.GONE);
                holder.downloadIcon.setVisibility(View.GONE);
            }
            // Update list view
            holder.sortView.setVisibility(playingPosition != position ? View.VISIBLE : View.GONE);
            holder.playIcon.setVisibility(playingPosition != position ? View.GONE : View.VISIBLE);
            holder.nameView.setTextColor(playingPosition != position ? activity.getResources().getColor(R.color.gray_7d) : activity.getResources().getColor(R.color.main_color));
            holder.chooseView.setVisibility(!selectMode ? View.GONE : View.VISIBLE);

            // The check mark follows selectedItems, so the full rebind after selectAll() or
            // clearSelection() redraws every box.
            holder.chooseView.setImageResource(selectedItems.contains(item) ? R.drawable.phone_song_select_true : R.drawable.phone_song_select_false);

            holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 先判断如果是Wif直接下载， 否则弹出提示框，建议使用wifi下载或者使用4g流量下载。
                    if (AppHelper.isNetworkAllowed(activity)) {
                        final String downloadUrl = item.getResource();
                        final int audioId = item.getId();
                        LocalTrackUtil.trackEvent("download", "audio", "click");

                        LocalDatabaseHelper dbHelper = LocalDatabaseHelper.getHelper();
                        Map<String, Object> values = new HashMap<>();
                        values.put("id", audioId);
                        values.put("is_finished", true);
                        // A finished record for this id means the file is already present, so the
                        // click stops here, before any counting below.
                        List<AudioDownloadInfo> dbResult = dbHelper.getDownloadAudiosDAO().queryForFieldValues(values);

                        if(dbResult != null && dbResult.size() > 0) {
                            // db has download done
                            return;
                        }
                        final DownloadTask downloadTask = DownloadTask.createAudioTask(item);
                        downloadTask.setListener(new DownloadTask.Listener() {

                            @Override
                            public void onStarted(int contentLength) {
                                // AudioDownloadEvent takes the URL, id, total size and bytes done,
                                // then a last value that is 0 on start, progress and completion
                                // and -1 on failure; start reports 0 bytes.
                                EventBus.getDefault().post(new AudioDownloadEvent(downloadUrl, audioId, contentLength, 0, 0));
                                LocalTrackUtil.trackEvent("download", "audio", "start");
                            }

                            @Override
                            public void onProgress(int downloadedBytes, int totalSize) {
                                // Progress events carry total size and bytes so far for this
                                // track's URL and id.
                                EventBus.getDefault().post(new AudioDownloadEvent(downloadUrl, audioId, totalSize, downloadedBytes, 0));
                            }

                            @Override
                            public void onCompleted(int contentLength) {
                                LocalDatabaseHelper dbHelper = LocalDatabaseHelper.getHelper();
                                // Looks up the bound track's id. An existing record is completed
                                // in place; otherwise a new one is built from the track. Both get
                                // the path, sizes and finished flag.
                                AudioDownloadInfo downloadInfo = dbHelper.getDownloadAudiosDAO().queryForId(id);
                                if(downloadInfo != null) {

                                    downloadInfo.setAudio_local_path(downloadTask.getFilePath());
                                    downloadInfo.setAudio_file_szie(contentLength);
                                    downloadInfo.setAudio_download_size(contentLength);
                                    downloadInfo.setIs_finished(true);
                                    dbHelper.getDownloadAudiosDAO().createOrUpdate(downloadInfo);

                                } else {
                                    AudioDownloadInfo info = AudioDownloadInfo.createAudioDownloadInfo(item);
                                    info.setAudio_local_path(downloadTask.getFilePath());
                                    info.setAudio_file_szie(contentLength);
                                    info.setAudio_download_size(contentLength);
                                    info.setIs_finished(true);
                                    dbHelper.getDownloadAudiosDAO().createOrUpdate(info);
                                }

                                // Stats
                                LocalTrackUtil.trackEvent("download", "audio", "complete");
                                // Completion reports bytes done equal to the total.
                                EventBus.getDefault().post(new AudioDownloadEvent(downloadUrl, audioId, contentLength, contentLength, 0));
                            }

                            @Override
                            public void onFailed(int status) {
                                // On failure the status code fills both size fields and the last
                                // value is -1.
                                EventBus.getDefault().post(new AudioDownloadEvent(downloadUrl, audioId, status, status, -1));
                            }
                        });
                        // Once the queue accepts the task, the icon switches to the downloading
                        // state without waiting for a rebind.
                        if (downloadTask != null && DownloadQueue.getDefaultQueue().enqueue(downloadTask)) {
                            holder.downloadIcon.setVisibility(View.VISIBLE);
                            holder.downloadProgress.setVisibility(View.GONE);
                            holder.downloadIcon.setImageResource(R.drawable.phone_downloading);
                            DownloadManager.getInstance().cancelAll();
                        }
                    } else if (AppHelper.isMobileDataBlocked(activity)) {
                        // Show data flow warning dialog if user didn't checked.
                        showDataFlowWarning();
                    } else if (AppHelper.isNoNetwork(activity)) {
                        MessageDialog dialog = new MessageDialog.MessageDialogBuilder()
                                .setMessage("你的网络连接失败")
                                .setTitle("网络提示")
                                .setLayoutId(R.layout.dialog_content)
                                .setOkText("看离线")
                                .setCancelText("取消")
                                .setOkListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        EventBus.getDefault().post(new WatchOfflineEvent("音频"));
                                    }
                                })
                                .setCancelListener(null)
                                .create(activity);
                        dialog.show();
                    }

                    // Download statistics are counted on every click except when the file was
                    // already finished, including clicks that only showed a network dialog.
                    if (pageTitle != null) {
                        if (pageTitle.equals("我喜欢的")) {
                            CountStatistics.count(activity, "PHONE_PROFILE_FAVOURITE_AUDIO_DOWNLOAD_COUNTS");
                        }

                        // 下载音视频
                        CountStatistics.countWithAttribute(activity, "PHONE_AUDIO_DOWNLOAD_COUNTS",
                                "AUDIO_NAME", titleStr);
                    }

                }
            });


            // The listener is picked when the row is bound, so rows bound before select mode
            // changes keep their old click behaviour until they are rebound.
            if (selectMode) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (selectedItems.contains(item)) {
                            selectedItems.remove(item);
                        } else {
                            selectedItems.add(item);
                        }

                        holder.chooseView.setImageResource(selectedItems.contains(item) ? R.drawable.phone_song_select_true : R.drawable.phone_song_select_false);

                        // Report the new selection state
                        if (isAllSelected()) {
                            // This adapter is also subscribed, so when loadMoreEnabled is set it
                            // handles this event itself: selectAll() refills the selection and
                            // reposts the count.
                            EventBus.getDefault().post(new ActionEvent("ACTION_DELETE_ALL_SELECTED", -1, "AUDIO"));

                        } else if (isNoneSelected()) {
                            // Likewise handled here as clearSelection() plus a count of 0.
                            EventBus.getDefault().post(new ActionEvent("ACTION_DELETE_CANCLE_ALL_SELECTED", -1, "AUDIO"));
                        } else {
                            // On a partial selection the count is posted directly;
                            // ACTION_DELETE_NOT_ALL_SELECTED has no case in this adapter's
                            // handler.
                            EventBus.getDefault().post(new ActionEvent("ACTION_DELETE_VIDEO_SELECTED", selectedItems.size(), "AUDIO"));
                            EventBus.getDefault().post(new ActionEvent("ACTION_DELETE_NOT_ALL_SELECTED", -1, "AUDIO"));
                        }
                    }
                });
            } else {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Rating prompt: on Wi-Fi and when not yet rated, with a launch count
                        // above 100 and even, the prompt shows if the current millisecond time is
                        // divisible by 7. For example, count 102 at time 7000 shows it. The prompt
                        // replaces playback for that click.
                        if (AppHelper.isWifiConnected(activity) && !AppPreferences.getInstance(activity).isRated()) {
                            long count = AppPreferences.getInstance(activity).getLaunchCount();
                            long currTime = System.currentTimeMillis();
                            if (count > 100 && (count % 2) == 0 && (currTime % 7) == 0) {
                                ChooseDialog chooseDialog = new ChooseDialog(activity);
                                chooseDialog.show();

                                AnalyticsTracker.trackScreen("rating.indicator");
                                AnalyticsTracker.trackEventWithValue("rating.indicator", "view", statsPage, 1);
                                return;
                            }
                        }

                        // Show data flow warning dialog if user didn't checked.
                        if (!AppHelper.isNetworkAllowed(activity) && !finishedCopy) {
                            if (AppHelper.isMobileDataBlocked(activity)) {
                                showDataFlowWarning();
                            } else {
                                MessageDialog dialog = new MessageDialog.MessageDialogBuilder()
                                        .setMessage("你的网络连接失败")
                                        .setTitle("网络提示")
                                        .setLayoutId(R.layout.dialog_content)
                                        .setOkText("看离线")
                                        .setCancelText("取消")
                                        .setOkListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                EventBus.getDefault().post(new WatchOfflineEvent("音频"));
                                            }
                                        })
                                        .setCancelListener(null)
                                        .create(activity);
                                dialog.show();
                            }
                            return;
                        }
                        // The PlayList index is the data index, matching what
                        // onEventMainThread(PlayList) stores back into playingPosition; sourceId
                        // keeps the value given at creation.
                        if (playEvent == null) {
                            playEvent = new PlayList(getItems(), position, pageTitle, sourceId);
                        } else {
                            playEvent.setItems(getItems());
                            playEvent.setIndex(position);
                            playEvent.setName(pageTitle);
                        }
                        EventBus.getDefault().post(playEvent);
                    }
                });
            }



        } else {
            holder.itemView.getLayoutParams().height = 0;
            holder.itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the downloaded file only for a finished record whose path is non-empty and still
     * exists; the record itself is deleted by the caller.
     */
    private void deleteLocalFile(int audioId) {

        AudioDownloadInfo info = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForId(audioId);

        if(info != null && info.is_finished()) {

            String localPath;

            localPath = info.getAudio_local_path();

            if(TextUtils.isEmpty(localPath)) {
                return;
            }
            File localFile = new File(localPath);
            if(localFile.exists()) {
                localFile.delete();
            }

        }

    }

    /**
     * The dialog toggle starts as the opposite of the stored flag, and the toggle's new state is
     * saved inverted, so turning it on disallows mobile data.
     */
    private void showDataFlowWarning() {
        boolean checked = AppPreferences.getInstance(activity).isDataFlowAllowed();
        new UnlockDialog2(activity, R.layout.dialog_data_flow_warning,
                null, !checked,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToggleButton toggle = (ToggleButton) view;
                        boolean isOpen = toggle.getToggleOn();
                        AppPreferences.getInstance(activity).setDataFlowAllowed(!isOpen);
                    }
                }).show();
    }

    /**
     * Reads every favourite row; a null or empty result leaves the map empty.
     */
    private void loadFavourites() {
        favouriteIds.clear();
        List<AudioFavouriteInfo> favourites = LocalDatabaseHelper.getHelper().getFavoriteAudiosDAO().queryForAll();
        if (null != favourites && favourites.size() > 0) {
            for (AudioFavouriteInfo info : favourites) {
                favouriteIds.put(info.getId(), true);
            }
        }
    }


    /**
     * Selects every item, including ones hidden by isShow(), and redraws all rows so the check
     * marks update.
     */
    private void selectAll() {
        selectedItems.clear();
        selectedItems.addAll(items);
        notifyDataSetChanged();
    }

    private void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * For each selected track, deletes its file, its download record by id and the item itself
     * (matched by equals), then redraws once.
     */
    private void deleteSelected() {
        for (AudioModel item : selectedItems) {
            int id = item.getId();
            deleteLocalFile(id);
            LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().deleteById(id);
            items.remove(item);
        }
        notifyDataSetChanged();
    }

    private boolean isAllSelected() {
        // Tracks only: getItemCount() also counts the header row.
        return selectedItems.isEmpty() ? false : selectedItems.size() == getDataCount();
    }

    private boolean isNoneSelected() {
        return selectedItems.isEmpty();
    }

    /**
     * Counterpart to the register call in the constructor.
     */
    @Override
    protected void finalize() throws Throwable {
        EventBus.getDefault().unregister(this);
        super.finalize();
    }
}
