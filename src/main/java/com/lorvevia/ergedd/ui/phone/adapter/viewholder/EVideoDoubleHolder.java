package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.model.HomeItem;
import com.lorvevia.ergedd.util.AppHelper;

import java.util.List;

/**
 * Two video cards side by side. Each half is a BigVideoViewHolder, so play, download and progress
 * work as on the big row.
 */
public class EVideoDoubleHolder extends RecyclerView.ViewHolder {
    private BigVideoViewHolder left;
    private BigVideoViewHolder right;

    public EVideoDoubleHolder(Activity activity, ViewGroup parent) {
        super(LayoutInflater.from(activity).inflate(R.layout.item_video_double, parent, false));
        left = new BigVideoViewHolder(itemView.findViewById(R.id.video_left));
        right = new BigVideoViewHolder(itemView.findViewById(R.id.video_right));
        // Half the width, so half the 16:9 image height of the big row.
        int imageHeight = (AppHelper.getScreenWidth() / 2 - AppHelper.dpToPx(20)) * 9 / 16;
        left.videoImage.getLayoutParams().height = imageHeight;
        right.videoImage.getLayoutParams().height = imageHeight;
    }

    /**
     * Shows items start and start + 1; the right half stays empty when the list ends at start.
     */
    public void bind(List<HomeItem> items, int start) {
        left.bind(items.get(start).getVideo(), -1);
        boolean hasRight = start + 1 < items.size();
        right.itemView.setVisibility(hasRight ? View.VISIBLE : View.INVISIBLE);
        if (hasRight) {
            right.bind(items.get(start + 1).getVideo(), -1);
        }
    }
}
