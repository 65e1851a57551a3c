/*
 * Shows audio playlists as fixed-height rows whose content depends on displayMode: cover and text,
 * cover only, or text only. Hidden playlists collapse to zero height. Tapping a row opens
 * AudioPlayListActivity with the whole list and the tapped position.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lorvevia.ergedd.model.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.ui.base.BaseRecyclerAdapter;
import com.lorvevia.ergedd.ui.phone.activity.AudioPlayListActivity;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.CategoryViewHolder;
import com.lorvevia.ergedd.util.AppHelper;
import com.lorvevia.ergedd.util.ImageLoader;

public class PlaylistAdapter extends BaseRecyclerAdapter<AudioPlaylistModel> {
    private boolean imageLoaded;

    public PlaylistAdapter(Activity activity) {
        super(activity);
    }

    private int displayMode = 0; // 0 --- 有图有文字  1 --- 有图无文字   2-- 无图有文字

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
        return new CategoryViewHolder(activity, parentView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Adapter rows bind with the divider shown; callers of bindItem() can pass true to hide
        // it.
        bindItem(holder, position, false);
    }

    /**
     * Any holder passed in must be a CategoryViewHolder, or the cast fails.
     */
    public void bindItem(RecyclerView.ViewHolder viewHolder, final int position, boolean hideDivider) {
        CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
        final AudioPlaylistModel item = items.get(position);
        String name = item.getName();
        String imgUrl = item.getImage();
        int count = item.getCount();
        int id = item.getId();
        // Shown rows are 100 dp tall; rows with isShow() false keep their slot at height 0, so
        // positions still match items.
        if (item.isShow()) {
            viewHolder.itemView.getLayoutParams().height = AppHelper.dpToPx(100);
            viewHolder.itemView.setVisibility(View.VISIBLE);
            switch (displayMode) {
                case 0:
                    bindText(hideDivider, holder, name, count);
                    loadCover(holder, imgUrl);
                    break;
                case 1:
                    loadCover(holder, imgUrl);
                    break;
                case 2:
                    bindText(hideDivider, holder, name, count);
                    break;
            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the full items list, not just this playlist, plus the tapped
                    // position.
                    AudioPlayListActivity.start(activity, items, position);
                }
            });
        } else {
            viewHolder.itemView.getLayoutParams().height = 0;
            viewHolder.itemView.setVisibility(View.GONE);
        }
    }

    private void bindText(boolean hideDivider, CategoryViewHolder holder, String title, int count) {
        holder.categoryName.setText(title);
        // Count line: a count of 12 gives "共12首".
        holder.categoryCounts.setText("共" + count + "首");
        holder.categoryDivider.setVisibility(hideDivider ? View.GONE : View.VISIBLE);
    }

    private void loadCover(CategoryViewHolder holder, String coverImage) {
        // The cover is requested at 142×80 dp, converted to pixels.
        ImageLoader.loadResizedImage(coverImage, AppHelper.dpToPx(142), AppHelper.dpToPx(80), holder.categoryImage);
        imageLoaded = true;
    }
}
