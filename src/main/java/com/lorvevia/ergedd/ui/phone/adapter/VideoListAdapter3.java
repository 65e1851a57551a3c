/*
 * Binds VideoModel items from the base adapter's items list to PlayListViewHolder rows. It
 * highlights the row at selectedPosition, hides items whose isShow is false, and forwards row
 * clicks to the base adapter's clickListener. Item width comes from the recycler view given at
 * construction, and an image loads only when its URL differs from the view's tag.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lorvevia.ergedd.model.video.VideoModel;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.PlayListViewHolder;
import com.lorvevia.ergedd.util.ImageLoader;

import java.util.List;

public class VideoListAdapter3 extends com.lorvevia.ergedd.ui.base.BaseRecyclerAdapter<VideoModel> {
    /**
     * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    private View recyclerView;

    public VideoListAdapter3(Activity activity, RecyclerView recyclerView) {
        super(activity);
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlayListViewHolder(activity, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PlayListViewHolder viewHolder = (PlayListViewHolder) holder;
        // Width is read at bind time: a null view gives 0, and a view not yet laid out also
        // reports 0.
        viewHolder.setItemWidth(recyclerView == null ? 0 : recyclerView.getWidth());

        viewHolder.setHighlighted(position == selectedPosition);
        viewHolder.titleText.setText(items.get(position).getName());
        if (items.get(position).isShow()) {
            holder.itemView.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setVisibility(View.GONE);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Reports the position captured at bind time; setItems and setSelectedPosition
                    // rebind every row, which refreshes it.
                    clickListener.onItemClick(position, viewHolder.itemView);
                }
            }
        });
        if (viewHolder.playImage.getTag() == null || (!viewHolder.playImage.getTag().equals(items.get(position).getImage()))) {
            viewHolder.playImage.setTag(items.get(position).getImage());
            ViewGroup.LayoutParams layoutParams = viewHolder.playImage.getLayoutParams();
            if (layoutParams != null) {
                // The target size is taken from the image view's layout params.
                ImageLoader.loadResizedImage(items.get(position).getImage(), layoutParams.width, layoutParams.height, viewHolder.playImage);
            }

        }

    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
