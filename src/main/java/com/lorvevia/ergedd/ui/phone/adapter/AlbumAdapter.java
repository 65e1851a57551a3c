/*
 * Shows albums as RecyclerView rows and lets the user pick albums for deletion. Which albums are
 * picked lives in selectedAlbums. Taps on rows change it, and so do ActionEvents from the EventBus
 * tagged "ALBUM" or "VIDEO_AND_AUDIO". After each tap the adapter posts events that report the
 * selection count. On confirm it deletes each picked album's finished video files, its download
 * rows and its album row, then drops the album from items. The constructor registers the adapter
 * on the EventBus, and finalize unregisters it.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lorvevia.ergedd.AppInfo;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.events.ActionEvent;
import com.lorvevia.ergedd.model.Album;
import com.lorvevia.ergedd.ui.base.BaseRecyclerAdapter;
import com.lorvevia.ergedd.ui.phone.activity.DownloadVideoActivity;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.AlbumViewHolder;
import com.lorvevia.ergedd.util.AnalyticsTracker;
import com.lorvevia.ergedd.util.AppHelper;
import com.lorvevia.ergedd.util.Channel;
import com.lorvevia.ergedd.util.SoundPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class AlbumAdapter extends BaseRecyclerAdapter<Album> {
    /**
     * Albums picked in select mode, matched through contains and remove, so Album equality decides
     * what counts as a duplicate. The list is emptied on entering edit, on cancel and after a
     * confirmed delete.
     */
    private final List<Album> selectedAlbums = new ArrayList<>();
    /**
     * Analytics category from setSource; null until then, as the inherited source is not used.
     */
    private String category;

    public AlbumAdapter(Activity activity) {
        super(activity);
        // Registration is what lets onEventMainThread receive the delete-flow events, including
        // the ones this adapter posts itself.
        EventBus.getDefault().register(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(activity, parent);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAlbum(holder, position, false);
    }

    /**
     * Public so a caller can bind the same row with its divider hidden. Holders are recycled, so
     * every branch sets height, visibility, click listener and tick again.
     */
    public void bindAlbum(RecyclerView.ViewHolder holder, int position, boolean hideDivider) {
        AlbumViewHolder albumHolder = (AlbumViewHolder) holder;
        final Album album = items.get(position);
        if (Channel.isCopyrightRestricted() && album.isCopyright_sensitive() == 1) {
            holder.itemView.getLayoutParams().height = 0;
            albumHolder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.getLayoutParams().height = AppHelper.dpToPx(100);
            albumHolder.itemView.setVisibility(View.VISIBLE);
            final String title = album.getName();
            String coverUrl = album.getImage_url();
            bindAlbumInfo(hideDivider, albumHolder, title, album.getRelatedVideoCounts());
            albumHolder.bindCover(coverUrl);
            // In select mode a tap toggles the album in selectedAlbums instead of opening it.
            if (isSelectMode()) {
                albumHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedAlbums.contains(album)) {
                            selectedAlbums.remove(album);
                        } else {
                            selectedAlbums.add(album);
                        }
                        // The tick is updated in place, with no rebind.
                        albumHolder.chooseView.setImageResource(selectedAlbums.contains(album) ? R.drawable.phone_song_select_true : R.drawable.phone_song_select_false);
                        // This adapter gets these posts too. While loadMoreEnabled, all-selected
                        // runs selectAll and none-selected runs deselectAll, and each then posts
                        // ACTION_DELETE_VIDEO_SELECTED with the count. With 5 items, picking the
                        // fifth posts all-selected with 5. Picking 2 of 5 posts two events, each
                        // with 2.
                        if (isAllSelected()) {
                            EventBus.getDefault().post(new ActionEvent("ACTION_DELETE_ALL_SELECTED", selectedAlbums.size(), "ALBUM"));
                        } else if (isNoneSelected()) {
                            EventBus.getDefault().post(new ActionEvent("ACTION_DELETE_CANCLE_ALL_SELECTED", selectedAlbums.size(), "ALBUM"));
                        } else {
                            EventBus.getDefault().post(new ActionEvent("ACTION_DELETE_VIDEO_SELECTED", selectedAlbums.size(), "ALBUM"));
                            EventBus.getDefault().post(new ActionEvent("ACTION_DELETE_NOT_ALL_SELECTED", selectedAlbums.size(), "ALBUM"));
                        }
                    }
                });
            } else {
                // Outside select mode the tap goes through AlbumClickListener2 to
                // openAlbumDownload, carrying the position as it was at bind time.
                albumHolder.itemView.setOnClickListener(AlbumClickListener2.create(this, title, position, album));
            }
            albumHolder.chooseView.setVisibility(selectMode ? View.VISIBLE : View.GONE);
            albumHolder.chooseView.setImageResource(selectedAlbums.contains(album) ? R.drawable.phone_song_select_true : R.drawable.phone_song_select_false);
        }
    }


    /**
     * The analytics call uses category, which stays null unless setSource was called. The activity
     * is started from the application context.
     */
    void openAlbumDownload(String title, int position, Album album, View view) {
        SoundPlayer.play(R.raw.action);
        AnalyticsTracker.trackEventWithValue(category, "album.click", title, position);
        DownloadVideoActivity.start(AppInfo.getApplication(), album);
    }

    private void bindAlbumInfo(boolean hideDivider, AlbumViewHolder holder, String title, int videoCounts) {
        holder.nameView.setText(title);
        // Count label around videoCounts; for example, 12 gives "共12首".
        holder.countView.setText("共" + videoCounts + "首");
        holder.dividerView.setVisibility(hideDivider ? View.GONE : View.VISIBLE);
    }

    @Override public void setSource(String source) {
        this.category = source;
    }

    private boolean isAllSelected() {
        // An empty selection never counts as all, so with 0 items it is reported as none selected.
        return !selectedAlbums.isEmpty() && selectedAlbums.size() == getItemCount();
    }

    private boolean isNoneSelected() {
        return selectedAlbums.isEmpty();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ActionEvent event) {
        // Reacts only while loadMoreEnabled and only to events tagged "ALBUM" or, as the tab
        // change's cancel is, "VIDEO_AND_AUDIO".
        if (loadMoreEnabled && ("ALBUM".equals(event.type) || "VIDEO_AND_AUDIO".equals(event.type))) {
            // On confirm, select mode goes off first, then deleteSelected reads selectedAlbums,
            // and only after that is the list cleared. Clearing earlier would leave nothing to
            // delete.
            switch (event.action) {
                case "ACTION_DELETE_ENTER_EDIT":
                    selectedAlbums.clear();
                    setSelectMode(true);
                    break;
                case "ACTION_DELETE_CANCEL":
                    selectedAlbums.clear();
                    setSelectMode(false);
                    break;
                case "ACTION_DELETE_ALL_SELECTED":
                    selectAll();
                    EventBus.getDefault().post(new ActionEvent("ACTION_DELETE_VIDEO_SELECTED", selectedAlbums.size(), "ALBUM"));
                    break;
                case "ACTION_DELETE_CANCLE_ALL_SELECTED":
                    deselectAll();
                    EventBus.getDefault().post(new ActionEvent("ACTION_DELETE_VIDEO_SELECTED", selectedAlbums.size(), "ALBUM"));
                    break;
                case "ACTION_DELETE_CONFIRM":
                    setSelectMode(false);
                    deleteSelected();
                    selectedAlbums.clear();
                    break;
            }
        }
    }

    private void selectAll() {
        selectedAlbums.clear();
        selectedAlbums.addAll(items);
        notifyDataSetChanged();
    }

    private void deselectAll() {
        selectedAlbums.clear();
        notifyDataSetChanged();
    }

    private void deleteSelected() {
        // The loop reads selectedAlbums and removes from items, which is a different list, so the
        // iteration is not disturbed.
        for (Album album : selectedAlbums) {
            deleteAlbum(album);
            items.remove(album);
        }
        notifyDataSetChanged();
    }

    private void deleteAlbum(Album album) {
        String relatedVideos = album.getRelatedVideos();
        if (!TextUtils.isEmpty(album.getRelatedVideos())) {
            // relatedVideos must be integer ids separated by commas. Integer.parseInt throws on
            // any other piece, for example " 4" with a space. Each file goes before its download
            // row, because deleteVideoFile finds the path through that row.
            String strIds[] = relatedVideos.split(",");
            for (String strId : strIds) {
                int videoId = Integer.parseInt(strId);
                deleteVideoFile(videoId);
                LocalDatabaseHelper.getHelper().getDownloadVideosDAO().deleteById(videoId);
            }
            LocalDatabaseHelper.getHelper().getAlbumDAO().delete(album);
        }
    }

    private void deleteVideoFile(int videoId) {
        VideoDownloadInfo videoDownloadInfo = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(videoId);
        // Only finished downloads with a non-empty path lose their file. The result of delete is
        // not checked.
        if (videoDownloadInfo != null && videoDownloadInfo.is_finished()) {
            String path = videoDownloadInfo.getVideo_local_path();
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        EventBus.getDefault().unregister(this);
    }
}
