/*
 * Backs a list of audio tracks with per-row download, play start and multi-select deletion. Rows
 * are bound from items, and items whose isShow is false collapse to zero height. The adapter
 * listens on EventBus for playlist, playback, progress and edit-mode events, keeps the playing row
 * in playingPosition and the chosen rows in selectedItems, and posts ActionEvent, PlayList and
 * AudioDownloadEvent back on the same bus. Download state comes from the local downloads table and
 * the default DownloadQueue, and a finished download is written to that table when its task
 * completes.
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
import com.lorvevia.ergedd.download.DownloadManager;
import com.lorvevia.ergedd.download.DownloadQueue;
import com.lorvevia.ergedd.download.DownloadTask;
import com.lorvevia.ergedd.events.ActionEvent;
import com.lorvevia.ergedd.events.AudioDownloadEvent;
import com.lorvevia.ergedd.events.PlaybackEvent;
import com.lorvevia.ergedd.events.AudioProgressEvent;
import com.lorvevia.ergedd.events.WatchOfflineEvent;
import com.lorvevia.ergedd.events.PlayList;
import com.lorvevia.ergedd.model.audio.AudioModel;
import com.lorvevia.ergedd.stats.CountStatistics;
import com.lorvevia.ergedd.ui.base.BaseRecyclerAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.AudioViewHolder;
import com.lorvevia.ergedd.util.AnalyticsTracker;
import com.lorvevia.ergedd.util.AppHelper;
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

public class AudioListAdapter extends BaseRecyclerAdapter<AudioModel> {
    private String categoryName;

    private int categoryType;

    /**
     * Created on the first play click, then updated in place and posted again on later clicks, so
     * one PlayList object is reused.
     */
    private PlayList pendingEvent;

    /**
     * Rows chosen in select mode; membership uses AudioModel equality through contains and remove.
     * Cleared on entering edit mode, on cancel and after a confirmed delete.
     */
    private final List<AudioModel> selectedItems = new ArrayList<>();

    /**
     * Index into items of the row drawn as playing, or -1 when none; binding uses it to swap the
     * order number for the play icon and to recolor the title.
     */
    private int playingPosition = -1;

    /**
     * Analytics page name, set by setSource; starts as an empty string.
     */
    private String statPage = "";

    /**
     * Optional middle part of the row-click event name, set by setLabel.
     */
    private String statPrefix = "";

    /**
     * Chains to the one-argument constructor, so this path also registers with the event bus,
     * before the category fields are set.
     */
    public AudioListAdapter(Activity activity, String categoryName, int categoryType) {
        this(activity);
        this.categoryName = categoryName;
        this.categoryType = categoryType;
    }

    public AudioListAdapter(Activity activity) {
        super(activity);
        // Registers with EventBus.getDefault() here; the list leaving its window unregisters (see
        // onAttachedToRecyclerView). The onEventMainThread handlers below belong to this registration.
        EventBus.getDefault().register(this);
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
            }
        });
    }

    /**
     * Also receives this adapter's own PlayList posts from row clicks. The marker moves only when
     * the event's list equals this adapter's items element by element; a list from another screen
     * clears it to -1.
     */
    public void onEventMainThread(PlayList event) {
        // The old playing row is passed to notifyItemChanged before the new index is known, including when the
        // list does not match.
        notifyItemChanged(playingPosition);
        if (event.items.equals(getItems())) {
            playingPosition = event.index;
            notifyItemChanged(playingPosition);
        } else {
            playingPosition = -1;
        }
    }

    /**
     * Clearing redraws every row because the previously marked index is not kept.
     */
    public void onEventMainThread(PlaybackEvent event) {
        // Only type 7 (stopped) clears the playing marker. Any other value changes nothing.
        if (7 == event.type) {
            playingPosition = -1;
            notifyDataSetChanged();
        }
    }

    /**
     * Re-syncs the marker from progress updates, matching a row by both id and name. Nothing
     * happens while no row is marked, and the scan returns without redrawing when the matched row
     * is already marked; otherwise the marker moves to the matched row and the whole list is
     * redrawn.
     */
    public void onEventMainThread(AudioProgressEvent event) {
        if (playingPosition == -1) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            AudioModel item = items.get(i);
            if (event.id == item.getId() && event.label.equals(item.getName())) {
                if (playingPosition == i) {
                    return;
                }
                playingPosition = i;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Drives delete edit mode; ignored unless loadMoreEnabled is true and the event type is AUDIO
     * or VIDEO_AND_AUDIO, so video-only edit events never touch this list.
     */
    public void onEventMainThread(ActionEvent event) {
        if (!loadMoreEnabled) {
            return;
        }
        if (!"AUDIO".equals(event.type) && !"VIDEO_AND_AUDIO".equals(event.type)) {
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
            // Select-all and clear-all report the new count as ACTION_DELETE_VIDEO_SELECTED, e.g.
            // 8 items give 8 and clear-all gives 0; that action falls into the default case here,
            // so its redelivery to this adapter does nothing.
            case "ACTION_DELETE_ALL_SELECTED":
                selectAll();
                EventBus.getDefault().post
                        (new ActionEvent("ACTION_DELETE_VIDEO_SELECTED", selectedItems.size(), "AUDIO"));
                break;
            case "ACTION_DELETE_CANCLE_ALL_SELECTED":
                deselectAll();
                EventBus.getDefault().post
                        (new ActionEvent("ACTION_DELETE_VIDEO_SELECTED", selectedItems.size(), "AUDIO"));
                break;
            // Select mode is switched off before deleteSelected, and the selection is cleared only
            // afterwards, because deleteSelected walks selectedItems.
            case "ACTION_DELETE_CONFIRM":
                setSelectMode(false);
                deleteSelected();
                selectedItems.clear();
                break;
            default:
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AudioViewHolder(activity, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final AudioViewHolder audioHolder = (AudioViewHolder) holder;
        final AudioModel model = items.get(position);
        final String title = model.getName();
        final int id = model.getId();
        final String key = model.getResource();

        // Collapsed items are handled by the final else; shown rows fill every widget below.
        if(model.isShow()) {
            holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemView.setVisibility(View.VISIBLE);
            audioHolder.nameView.setText(title);
            // The visible number counts only shown items, so hidden ones leave no gap: with items
            // shown, hidden, shown, the third row shows 2 (one shown item before it, plus 1).
            audioHolder.sortView.setText(String.valueOf(countShownBefore(position) + 1));
            audioHolder.audioKey = key;
            audioHolder.audioId = id;
            boolean downloaded = false;
            // The downloads table is queried on every bind; a row counts as downloaded only if its
            // record exists and is finished.
            AudioDownloadInfo audioDownloadInfo = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForId(id);
            if (audioDownloadInfo != null && audioDownloadInfo.is_finished()) {
                downloaded = true;
            }
            audioHolder.downloadIcon.setVisibility(View.GONE);
            audioHolder.downloadProgress.setVisibility(View.GONE);
            if (downloaded) {
                audioHolder.downloadIcon.setVisibility(View.VISIBLE);
                audioHolder.downloadIcon.setImageResource(R.drawable.phone_downloaded);
            } else {
                // Not finished: the queue is checked by resource URL, giving the downloading icon
                // with progress reset to 0 when queued, and the plain download icon otherwise.
                DownloadQueue queue = DownloadQueue.getDefaultQueue();
                if (queue.containsUrl(model.getResource())) {
                    audioHolder.downloadIcon.setVisibility(View.VISIBLE);
                    audioHolder.downloadIcon.setImageResource(R.drawable.phone_downloading);
                    audioHolder.downloadProgress.setProgress(0);
                } else {
                    audioHolder.downloadIcon.setVisibility(View.VISIBLE);
                    audioHolder.downloadIcon.setImageResource(R.drawable.phone_download);
                }
            }

            // When loadMoreEnabled is true both download widgets are hidden again, overriding the
            // state chosen above.
            if (loadMoreEnabled) {
                audioHolder.downloadProgress.setVisibility(View.GONE);
                audioHolder.downloadIcon.setVisibility(View.GONE);
            }

            // The marked row swaps its order number for the play icon and gets the main color;
            // every other row shows its number with the title in gray.
            audioHolder.sortView.setVisibility(playingPosition != position ? View.VISIBLE : View.GONE);
            audioHolder.playIcon.setVisibility(playingPosition != position ? View.GONE : View.VISIBLE);
            audioHolder.nameView.setTextColor(playingPosition != position ? activity.getResources().getColor(R.color.gray_7d) : activity.getResources().getColor(R.color.main_color));

            // The checkbox is visible only in select mode, and its image reflects membership in
            // selectedItems.
            audioHolder.chooseView.setVisibility(selectMode ? View.VISIBLE : View.GONE);
            audioHolder.chooseView.setImageResource(selectedItems.contains(model) ? R.drawable.phone_song_select_true : R.drawable.phone_song_select_false);



            // Snapshot of the download state at bind time for the row click; a download finishing
            // later is not seen until the row is bound again.
            final boolean downloadedCopy = downloaded;
            audioHolder.downloadIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Three network cases are checked in order; when none of them holds nothing is
                    // downloaded, but the statistics at the end of the handler still run.
                    if (AppHelper.isNetworkAllowed(activity)) {
                        final String resourceKey = model.getResource();
                        final int resourceId = model.getId();
                        LocalTrackUtil.trackEvent("download", "audio", "click");

                        // return directly if already downloaded
                        LocalDatabaseHelper helper = LocalDatabaseHelper.getHelper();
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("id", resourceId);
                        map.put("is_finished", true);
                        // A finished record for this id means nothing to do; returning here also
                        // skips the statistics calls at the end of the handler.
                        List<AudioDownloadInfo> audioDownloadInfos = helper.getDownloadAudiosDAO().queryForFieldValues(map);
                        if (audioDownloadInfos != null && audioDownloadInfos.size() > 0) {
                            return;
                        }

                        final DownloadTask downloadTask = DownloadTask.createAudioTask(model);
                        // Callbacks report through AudioDownloadEvent(key, id, size, downloaded,
                        // status): start sends bytes as size and 0 downloaded, progress sends
                        // totalSize and downloadedBytes, completion sends total twice, and failure
                        // sends the status in both size slots with status -1.
                        downloadTask.setListener(new DownloadTask.Listener() {
                            @Override
                            public void onStarted(int bytes) {
                                EventBus.getDefault().post
                                        (new AudioDownloadEvent(resourceKey, resourceId, bytes, 0L, 0));
                                LocalTrackUtil.trackEvent("download", "audio", "start");
                            }

                            @Override
                            public void onProgress(int downloadedBytes, int totalSize) {
                                EventBus.getDefault().post
                                        (new AudioDownloadEvent(resourceKey, resourceId, totalSize, downloadedBytes, 0));
                            }

                            @Override
                            public void onCompleted(int total) {
                                // Completion updates the existing record or builds one from the
                                // model; either way it stores the file path, sets both size fields
                                // to total and marks it finished, which later binds read as
                                // downloaded.
                                AudioDownloadInfo downloadInfo = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForId(id);
                                if (downloadInfo != null) {
                                    downloadInfo.setAudio_local_path(downloadTask.getFilePath());
                                    downloadInfo.setAudio_file_szie(total);
                                    downloadInfo.setAudio_download_size(total);
                                    downloadInfo.setIs_finished(true);
                                    LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().createOrUpdate(downloadInfo);
                                } else {
                                    AudioDownloadInfo dbAudioDownloadInfo = AudioDownloadInfo.createAudioDownloadInfo(model);
                                    dbAudioDownloadInfo.setAudio_local_path(downloadTask.getFilePath());
                                    dbAudioDownloadInfo.setAudio_file_szie(total);
                                    dbAudioDownloadInfo.setAudio_download_size(total);
                                    dbAudioDownloadInfo.setIs_finished(true);
                                    LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().createOrUpdate(dbAudioDownloadInfo);
                                }
                                LocalTrackUtil.trackEvent("download", "audio", "complete");
                                EventBus.getDefault().post
                                        (new AudioDownloadEvent(resourceKey, resourceId, total, total, 0));
                            }

                            @Override
                            public void onFailed(int status) {
                                EventBus.getDefault().post
                                        (new AudioDownloadEvent(resourceKey, resourceId, status, status, -1));
                            }
                        });
                        if (downloadTask != null) {
                            // The icon switches to downloading only when enqueue returns true;
                            // otherwise the row keeps its current icon.
                            if (DownloadQueue.getDefaultQueue().enqueue(downloadTask)) {
                                audioHolder.downloadIcon.setVisibility(View.VISIBLE);
                                audioHolder.downloadProgress.setVisibility(View.GONE);
                                audioHolder.downloadIcon.setImageResource(R.drawable.phone_downloading);
                                DownloadManager.getInstance().cancelAll();
                            }
                        }
                    } else if (AppHelper.isMobileDataBlocked(activity)) {
                        showDataFlowWarning();
                    } else if (AppHelper.isNoNetwork(activity)) {
                        new MessageDialog.MessageDialogBuilder()
                                .setMessage("你的网络连接失败")
                                .setTitle("网络提示")
                                .setLayoutId(R.layout.dialog_content)
                                .setOkText("看离线")
                                .setCancelText("取消")
                                .setOkListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        EventBus.getDefault().post(new WatchOfflineEvent("音频"));
                                    }
                                })
                                .setCancelListener(null)
                                .create(activity)
                                .show();
                    }
                    // Runs on every click that did not return early, whatever the network state;
                    // the favourite counter applies only when categoryName equals the fixed
                    // literal, and the name-tagged counter whenever categoryName is non-null.
                    if (categoryName != null) {
                        if (categoryName.equals("我喜欢的")) {
                            CountStatistics.count(activity, "PHONE_PROFILE_FAVOURITE_AUDIO_DOWNLOAD_COUNTS");
                        }
                        CountStatistics.countWithAttribute(activity, "PHONE_AUDIO_DOWNLOAD_COUNTS", "AUDIO_NAME", title);
                    }
                    AnalyticsTracker.trackEventWithValue(statPage, "audio.download.click", model.getName(), position);
                }
            });

            // 开启选择模式

            if (selectMode) {
                // A select-mode click toggles membership, redraws only this row's checkbox, then
                // posts all-selected, none-selected, or the count followed by not-all-selected.
                audioHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedItems.contains(model))
                            selectedItems.remove(model);
                        else
                            selectedItems.add(model);


                        audioHolder.chooseView.setImageResource(selectedItems.contains(model) ? R.drawable.phone_song_select_true : R.drawable.phone_song_select_false);

                        // With 5 items, selecting the fifth posts ALL_SELECTED, unselecting the
                        // last posts CANCLE_ALL_SELECTED, and 3 of 5 posts the count 3 then
                        // NOT_ALL_SELECTED. The first two return to this adapter's own ActionEvent
                        // handler as selectAll or deselectAll when loadMoreEnabled is true.
                        if (isAllSelected()) {
                            EventBus.getDefault().post
                                    (new ActionEvent("ACTION_DELETE_ALL_SELECTED", -1, "AUDIO"));
                        } else if (isNoneSelected()) {
                            EventBus.getDefault().post
                                    (new ActionEvent("ACTION_DELETE_CANCLE_ALL_SELECTED", -1, "AUDIO"));

                        } else {
                            EventBus.getDefault().post
                                    (new ActionEvent("ACTION_DELETE_VIDEO_SELECTED", selectedItems.size(), "AUDIO"));
                            EventBus.getDefault().post
                                    (new ActionEvent("ACTION_DELETE_NOT_ALL_SELECTED", -1, "AUDIO"));
                        }
                    }
                });
            } else {
                audioHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // statPrefix "fav" gives the event name "audio.fav.click"; an empty prefix
                        // gives "audio.click".
                        AnalyticsTracker.trackEventWithValue(statPage,"audio." + (!TextUtils.isEmpty(statPrefix) ? statPrefix + "." : "") + "click", model.getName(), position);

                        // On mobile data before isRated is set, ChooseDialog replaces playback for
                        // this click when the launch count is above 100 and even and the current
                        // millisecond value is a multiple of 7, e.g. count 102 at millisecond 14
                        // passes, while count 101 never does.
                        if(AppHelper.isMobileConnected(activity) && !AppPreferences.getInstance(activity).isRated()) {
                            long count = AppPreferences.getInstance(activity).getLaunchCount();
                            long now = System.currentTimeMillis();
                            if(count > 100 && count % 2 == 0 && now % 7 == 0) {
                                new ChooseDialog(activity).show();
                                return;
                            }
                        }

                        // Play is allowed on a permitted network or when the row was downloaded at
                        // bind time; the list, index and category name go out in the PlayList,
                        // which also drives this adapter's PlayList handler.
                        if (AppHelper.isNetworkAllowed(activity) || downloadedCopy) {
                            if (pendingEvent == null) {
                                pendingEvent = new PlayList(getItems(), position, categoryName, categoryType);
                            } else {
                                pendingEvent.setItems(getItems());
                                pendingEvent.setIndex(position);
                                pendingEvent.setName(categoryName);
                            }
                            EventBus.getDefault().post
                                    (pendingEvent);
                        } else if (AppHelper.isMobileDataBlocked(activity)) {
                            showDataFlowWarning();
                        } else {
                            // Unlike the download branch, this fallback shows the offline dialog
                            // without checking isNoNetwork.
                            new MessageDialog.MessageDialogBuilder()
                                    .setMessage("你的网络连接失败")
                                    .setTitle("网络提示")
                                    .setLayoutId(R.layout.dialog_content)
                                    .setOkText("看离线")
                                    .setCancelText("取消")
                                    .setOkListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            EventBus.getDefault().post(new WatchOfflineEvent("音频"));
                                        }
                                    })
                                    .setCancelListener(null)
                                    .create(activity)
                                    .show();
                        }
                    }
                });
            }
        } else {
            holder.itemView.getLayoutParams().height = 0;
            holder.itemView.setVisibility(View.GONE);
        }
    }


    /**
     * The local file is deleted only for finished records with a non-empty path, and a file that
     * does not exist is skipped; the database row is removed separately by deleteSelected.
     */
    private void deleteDownloadedFile(int resourceId) {
        AudioDownloadInfo audioDownloadInfo = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForId(resourceId);
        if (audioDownloadInfo != null && audioDownloadInfo.is_finished()) {
            String localPath = audioDownloadInfo.getAudio_local_path();
            if (!TextUtils.isEmpty(localPath)) {
                File audioFile = new File(localPath);
                if (audioFile.exists()) audioFile.delete();
            }
        }
    }

    /**
     * The toggle starts on when data flow is not allowed, and each click stores the inverse of the
     * toggle state, so toggle on means data flow disallowed.
     */
    private void showDataFlowWarning() {
        final boolean dataFlowAllowed = AppPreferences.getInstance(activity).isDataFlowAllowed();
        UnlockDialog2 dialog = new UnlockDialog2(activity, R.layout.dialog_data_flow_warning, null, !dataFlowAllowed, new View.OnClickListener() {
            @Override
            public  void onClick(View v) {
                ToggleButton toggle = (ToggleButton) v;
                boolean on  = toggle.getToggleOn();
                AppPreferences.getInstance(activity).setDataFlowAllowed(!on);
            }
        });
        dialog.show();
    }

    /**
     * Adds every item, hidden ones included, so the count posted afterwards equals items.size().
     */
    private void selectAll() {
        selectedItems.clear();
        selectedItems.addAll(items);
        notifyDataSetChanged();
    }

    private void deselectAll() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * For each selected item the file, then the database row by id, then the list entry by
     * equality are removed. The loop walks selectedItems rather than items, so removing from items
     * does not disturb it, and one full redraw follows.
     */
    private void deleteSelected() {

        for (AudioModel item : selectedItems) {
            int itemId = item.getId();
            deleteDownloadedFile(itemId);
            LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().deleteById(itemId);
            items.remove(item);
        }
        notifyDataSetChanged();
    }

    /**
     * An empty selection never counts as all, even for an empty list; otherwise the size is
     * compared with getItemCount.
     */
    private boolean isAllSelected() {
        return !selectedItems.isEmpty() && selectedItems.size() == getItemCount();
    }

    private boolean isNoneSelected() {
        return selectedItems.isEmpty();
    }

    @Override
    protected void finalize () throws Throwable {
        // Unregisters from EventBus.getDefault() at collection time, pairing with the registration in the
        // constructor.
        EventBus.getDefault().unregister(this);
        super.finalize();
    }

    /**
     * Page name used by all three analytics calls in this adapter.
     */
    @Override
    public void setSource(String category) {
        this.statPage = category;
    }

    @Override
    public void setLabel(String label) {
        this.statPrefix = label;
    }

    /**
     * Linear scan up to position on every bind; anything that is not an AudioModel is skipped.
     */
    private int countShownBefore(int position) {
        int counter = 0;
        for(int i = 0; i< position; i++) {
            Object item = items.get(i);
            if(item instanceof AudioModel && ((AudioModel) item).isShow()) {
                counter++;
            }
        }
        return counter;
    }
}
