/*
 * Lays out home items in blocks of 7 over 4 rows: three rows of two, then one big row. items keeps
 * everything added. homeItems keeps only HomeItems whose video is non-null and shown, and rows
 * read from homeItems alone. Row r starts at homeItems index r / 4 * 7 + r % 4 * 2. A big row also
 * gets a position: the count of non-sensitive videos before its item, or -1 when indexEnabled is
 * off.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lorvevia.ergedd.model.HomeItem;
import com.lorvevia.ergedd.model.video.VideoModel;
import com.lorvevia.ergedd.ui.base.BaseRecyclerAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.BigVideoViewHolder;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.EVideoDoubleHolder;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends BaseRecyclerAdapter {

    private final List<VideoModel> videos = new ArrayList<>();
    /**
     * Stored by setLabel; nothing in this adapter reads it.
     */
    private String pageTag;

    private boolean indexEnabled = true;

    private List<HomeItem> homeItems = new ArrayList<>();

    public VideoListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public void setLabel(String label) {
        this.pageTag = label;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 3) {
            return new BigVideoViewHolder(activity, parent);
        }

        return new EVideoDoubleHolder(activity, parent);
    }

    private VideoModel getVideoAt(int displayedIndex) {
        // Gives the video of the HomeItem at that index, or null.
        Object item = homeItems.get(displayedIndex);
        if (item instanceof VideoModel) {
            return (VideoModel) item;
        } else if (item instanceof HomeItem) {
            return ((HomeItem) item).getVideo();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 3) {
            // Row r starts at item r / 4 * 7 + r % 4 * 2. Row 5 starts at 7 + 2 = 9, and big row 3
            // shows item 6; the index counts the items before that item.
            bindVideoHolder((BigVideoViewHolder) holder, position / 4 * 7 + (position % 4 * 2), getVideoAt(position / 4 * 7 + (position % 4 * 2)));
        } else if (getItemViewType(position) == 4) {
            bindDoubleHolder((EVideoDoubleHolder) holder, position / 4 * 7 + (position % 4 * 2), homeItems);
        }
    }

    private void bindDoubleHolder(EVideoDoubleHolder doubleHolder, int start, List list) {

        if (list != null) {
            // The holder gets the whole list and reads its pair from start onward.
            doubleHolder.bind(homeItems, start);
        }

    }

    private void bindVideoHolder(BigVideoViewHolder videoHolder, int position, VideoModel video) {
        if (video != null) {
            videoHolder.bind(video, indexEnabled ? countVisibleBefore(position) : -1);
        }
    }

    // Every block of 4 rows holds 7 items: three double rows, then one big row.
    @Override
    public int getItemViewType(int position) {
        // Rows 0 to 2 of each block of four are doubles (type 4), and row 3 is big (type 3).
        return position % 4 < 3 ? 4 : 3;
    }

    @Override
    public int getItemCount() {
        int n = homeItems.size();
        // Full blocks give 4 rows each, and leftover items fill pairs. For 10 items: 4 rows for
        // the block, then 3 left give ceil(1.5) = 2, so 6 rows. For 0 items there are 0 rows.
        int total = n / 7 * 4;
        int tail = n - n / 7 * 7;
        if (tail <= 6) {
            total += Math.ceil(tail / 2f);
        } else {
            total += tail - 6 + 3;
        }
        return total;
    }

    @Override
    public int count() {
        // Counts every item added, including those not in homeItems.
        return items.size();
    }

    public void setIndexEnabled(boolean enabled) {
        indexEnabled = enabled;
    }

    private int countVisibleBefore(int currentIndex) {
        int count = 0;
        // Walks homeItems from 0 for every big-row bind. With items 0 to 5 and one of them
        // sensitive, it returns 5.
        for (int i = 0; i < currentIndex; i++) {
            VideoModel item = getVideoAt(i);
            if (item != null && item.isCopyright_sensitive() == 0) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void clearItems() {
        // No notify here.
        if (homeItems != null) {
            homeItems.clear();
        }

        if (items != null) {
            items.clear();
        }

        if (videos != null) {
            videos.clear();
        }
    }

    @Override public void setItems(List list) {
        items.clear();
        // Both lists are replaced. Only HomeItems with a shown video reach homeItems, so rows can
        // be fewer than count().
        homeItems.clear();

        items.addAll(list);
        for (Object item : list) {
            if (item instanceof HomeItem) {
                VideoModel video = ((HomeItem) item).getVideo();
                if (video != null && video.isShow()) {
                    homeItems.add((HomeItem) item);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void addItems(List list) {
        boolean changed = false;
        if (list != null && !list.isEmpty()) {
            for (Object item : list) {
                // Duplicates are skipped in both lists through contains, and the list is refreshed
                // only when homeItems grew.
                if (!items.contains(item)) {
                    items.add(item);
                }
                if (item instanceof HomeItem) {
                    VideoModel video = ((HomeItem) item).getVideo();
                    if (!homeItems.contains(item) && video != null && video.isShow()) {
                        homeItems.add((HomeItem) item);
                        changed = true;
                    }
                }
            }
        }
        if (changed) {
            notifyDataSetChanged();
        }
    }
}
