/*
 * Joins three adapters into one list: banner rows from BannerAdapter3 first, then the single grid
 * row from AlbumRecommendAdapter when it has albums, then content rows from VideoListAdapter2.
 * Each position is mapped into its child by subtracting the counts of the sections before it. View
 * types 1 and 2 are reserved for banner and grid, while content types pass straight through, so
 * content view types must differ from both. Each setter updates one child and then notifies this
 * adapter, which is the one the list observes.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lorvevia.ergedd.model.Album;
import com.lorvevia.ergedd.model.Banner;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.RecommendHeaderViewHolder;

import java.util.List;

public class HomeRecyclerAdapter extends RecyclerView.Adapter {
    private static final int TYPE_RECOMMEND_ALBUM = 1;
    private static final int TYPE_BANNER = 2;
    private VideoListAdapter2 contentAdapter;
    private BannerAdapter3 bannerAdapter;
    private AlbumRecommendAdapter recommendAdapter;

    public HomeRecyclerAdapter(Activity activity, String pageId) {
        // The -1 and the three settings below are handed to the content adapter as given; the
        // banner adapter gets the same source string.
        this.contentAdapter = new VideoListAdapter2(activity, pageId, -1);
        this.contentAdapter.setSource("video.home.selected");
        this.contentAdapter.setSelectedIndex(1);
        this.contentAdapter.setNumbered(false);
        bannerAdapter = new BannerAdapter3(activity, pageId, "video.home.selected");
        recommendAdapter = new AlbumRecommendAdapter(activity);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 2 banners and 1 grid row, position 5 maps to content position 2.
        if (position < bannerAdapter.getItemCount()) {
            return TYPE_BANNER;
        } else if (position < bannerAdapter.getItemCount() + recommendAdapter.getItemCount()) {
            return TYPE_RECOMMEND_ALBUM;
        } else {
            position = position - bannerAdapter.getItemCount() - recommendAdapter.getItemCount();
            return contentAdapter.getItemViewType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        switch (viewType) {
            case TYPE_BANNER:
                holder = bannerAdapter.onCreateViewHolder(parent, viewType);
                break;
            case TYPE_RECOMMEND_ALBUM:
                // Calls createHeaderHolder directly, because that is the only holder the grid
                // adapter makes.
                holder = recommendAdapter.createHeaderHolder(parent, viewType);
                break;
            default:
                holder = contentAdapter.onCreateViewHolder(parent, viewType);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_BANNER:
                // Banners come first, so the raw position is already the banner index.
                bannerAdapter.onBindViewHolder(holder, position);
                break;

            case TYPE_RECOMMEND_ALBUM:
                // Group 0, because the grid adapter provides at most one row.
                recommendAdapter.bindAlbumGrid((RecommendHeaderViewHolder) holder, 0);
                break;
            default:
                // Uses the same offset as getItemViewType, so both methods agree on which content
                // item is at this position.
                contentAdapter.onBindViewHolder(holder, position - bannerAdapter.getItemCount() - recommendAdapter.getItemCount());
        }
    }

    @Override
    public int getItemCount() {
        return bannerAdapter.getItemCount() + contentAdapter.getItemCount() + recommendAdapter.getItemCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The content adapter is on the bus; it leaves it with this list's window.
        contentAdapter.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Number of content items loaded so far, used as the offset of the next page.
     */
    public int getContentCount() {
        return contentAdapter.count();
    }

    public void setContentList(List list) {
        contentAdapter.addItems(list);
        // The list observes this adapter, so this call is what makes the new content appear.
        notifyDataSetChanged();
    }

    public void setBanners(List<Banner> banners) {
        bannerAdapter.setBanners(banners);
        notifyDataSetChanged();
    }

    public void setRecommendAlbums(List<Album> recommendAlbums) {
        recommendAdapter.setAlbums(recommendAlbums);
        notifyDataSetChanged();
    }

    /**
     * Only triggers a refresh on this adapter and its three parts. No list is changed here.
     */
    public void clearAll() {
        contentAdapter.notifyDataSetChanged();
        bannerAdapter.notifyDataSetChanged();
        recommendAdapter.notifyDataSetChanged();
        notifyDataSetChanged();
    }

    /**
     * Lets the content list add its ad row at the end; called once the last page has loaded.
     */
    public void enableAdRow() {
        contentAdapter.onAdReady();
    }
}
