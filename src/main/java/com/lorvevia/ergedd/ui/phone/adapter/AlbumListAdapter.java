/*
 * Binds Album items into fixed-height rows showing title, video count and cover, and opens
 * VideoAlbumActivity on tap. Items whose isShow is false stay in the list but are collapsed to
 * zero height and hidden, so row positions still match items. Each bind creates an
 * AlbumClickListener capturing the album and position, which calls back into onAlbumClick.
 * setSource supplies the analytics category, and getOffset sizes the next page from the items
 * loaded so far.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.model.Album;
import com.lorvevia.ergedd.ui.base.BaseRecyclerAdapter;
import com.lorvevia.ergedd.ui.phone.activity.VideoAlbumActivity;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.AlbumViewHolder;
import com.lorvevia.ergedd.util.AnalyticsTracker;
import com.lorvevia.ergedd.util.AppHelper;
import com.lorvevia.ergedd.util.SoundPlayer;

public class AlbumListAdapter extends BaseRecyclerAdapter<Album> {
    private String category;

    private int categoryId;

    private int counter = 0;

    /**
     * categoryId is later joined with the album id to form the source string handed to
     * VideoAlbumActivity.
     */
    public AlbumListAdapter(Activity activity, int categoryId) {
        super(activity);
        this.categoryId = categoryId;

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
     * hideDivider affects only the divider; shown rows are forced to 100dp converted to pixels,
     * and a new click listener is attached on every bind.
     */
    public void bindAlbum(RecyclerView.ViewHolder holder, final int position, boolean hideDivider) {
        final AlbumViewHolder albumHolder = (AlbumViewHolder) holder;
        final Album album = items.get(position);
        if(album.isShow()) {
            holder.itemView.getLayoutParams().height = AppHelper.dpToPx(100);
            albumHolder.itemView.setVisibility(View.VISIBLE);


            final String title = album.getName();
            String imageUrl = album.getImage_url();
            final int videoCount = album.getVideo_count();
            final int id = album.getId();
            bindTitleAndCount(hideDivider, albumHolder, title, videoCount);

            albumHolder.bindCover(imageUrl);

            albumHolder.itemView.setOnClickListener(AlbumClickListener.create(this, album, title, videoCount, position));
        } else {
            // Height 0 plus GONE collapses the row while the item stays in items.
            holder.itemView.getLayoutParams().height = 0;
            albumHolder.itemView.setVisibility(View.GONE);
        }



    }
    
    final void onAlbumClick(Album album, String title, int videoCount, int position, View v) {
            SoundPlayer.play(R.raw.action);
            // The source string is categoryId:albumId, e.g. category 3 and album 42 give "3:42";
            // the analytics event uses category, which stays null until setSource runs.
            VideoAlbumActivity.start(activity, album, title, videoCount, "album_category", categoryId + ":" + album.getId());
            AnalyticsTracker.trackEventWithValue(category, "album.click", title, position);
    }

    private void bindTitleAndCount(boolean hideDivider, AlbumViewHolder albumHolder, String title, int videoCount) {
        albumHolder.nameView.setText(title);
        // The count text places videoCount between two fixed characters, e.g. 12 yields the
        // prefix, then 12, then the suffix.
        albumHolder.countView.setText("共" + videoCount + "首");
        // The adapter's own binding passes false, which shows the divider.
        albumHolder.dividerView.setVisibility(hideDivider ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setSource(String category) {
        this.category = category;
    }

    /**
     * The next page starts after the albums loaded so far.
     */
    public int getOffset() {
        return items.size();
    }

    /**
     * Full redraw, so changed isShow flags or items take effect in every row.
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
