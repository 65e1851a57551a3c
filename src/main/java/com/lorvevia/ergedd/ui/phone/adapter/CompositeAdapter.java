/*
 * Joins three adapters into one RecyclerView list: banner rows first, then AlbumRecommendAdapter
 * title rows, then video rows. Each lookup subtracts the counts of the earlier sections to turn a
 * list position into a position inside one section. View type 2 means banner, 1 means title, and
 * any other value comes from VideoListAdapter (3 or 4 in its shown code), so those types must stay
 * clear of 1 and 2.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lorvevia.ergedd.model.Banner;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.RecommendHeaderViewHolder;

import java.util.List;

public class CompositeAdapter extends RecyclerView.Adapter {
    private VideoListAdapter videoAdapter;
    private BannerAdapter3 bannerAdapter;
    private AlbumRecommendAdapter titleAdapter;

    private String source = "recommended";

    public CompositeAdapter(Activity activity, String pageTitle) {
        videoAdapter = new VideoListAdapter(activity);
        videoAdapter.setSource(source);
        // With the index off, big video rows are bound with -1 instead of a count.
        videoAdapter.setSelectedIndex(1);
        videoAdapter.setIndexEnabled(false);
        bannerAdapter = new BannerAdapter3(activity, pageTitle, source);
        titleAdapter = new AlbumRecommendAdapter(activity);
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Example: 1 banner row and 2 title rows. Position 0 is the banner, 1 and 2 are titles,
        // and 3 is video row 0.
        if (position < bannerAdapter.getItemCount()) {
            type = 2;
        } else if (position < bannerAdapter.getItemCount() + titleAdapter.getItemCount()) {
            type = 1;
        } else {
            int videoPosition = position - bannerAdapter.getItemCount() - titleAdapter.getItemCount();
            type = videoAdapter.getItemViewType(videoPosition);
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 1:
                holder = titleAdapter.createHeaderHolder(parent, viewType);
                break;
            case 2:
                holder = bannerAdapter.onCreateViewHolder(parent, viewType);
                break;
            default:
                holder = videoAdapter.onCreateViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                // Shifted past the banner rows, so the first title row is group 0.
                titleAdapter.bindAlbumGrid((RecommendHeaderViewHolder) holder, position - bannerAdapter.getItemCount());
                break;
            case 2:
                // BannerAdapter3 ignores the position, so the raw value is passed.
                bannerAdapter.onBindViewHolder(holder, position);
                break;
            default:
                int index = position - bannerAdapter.getItemCount() - titleAdapter.getItemCount();
                videoAdapter.onBindViewHolder(holder, index);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return bannerAdapter.getItemCount() + videoAdapter.getItemCount() + titleAdapter.getItemCount();
    }

    public int getVideoCount() {
        // Counts the raw items in the video adapter, not its rows.
        return videoAdapter.count();
    }

    public void appendVideos(List homeItems) {
        videoAdapter.addItems(homeItems);
        notifyDataSetChanged();
    }

    public void setBanners(List<Banner> banners) {
        bannerAdapter.setBanners(banners);
        notifyDataSetChanged();
    }

    public void setSource(String source) {
        this.source = source;
        videoAdapter.setSource(source);
    }
}
