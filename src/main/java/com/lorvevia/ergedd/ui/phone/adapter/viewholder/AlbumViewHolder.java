/*
 * Holder for an album row inflated from item_album_list. It finds its views once and loads the
 * cover through the ImageView tag, so the same URL is not requested twice. showInfo reveals the
 * info text and the tag icon.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.AppHelper;
import com.lorvevia.ergedd.util.ImageLoader;

public class AlbumViewHolder extends RecyclerView.ViewHolder {
    public View dividerView;
    public RoundedImageView coverView;
    public TextView nameView;
    public TextView infoView;
    public TextView countView;
    public ImageView tagView;
    public ImageView chooseView;

    public AlbumViewHolder(View itemView) {
        super(itemView);

        countView = (TextView) itemView.findViewById(R.id.tv_item_category_list_counts);
        nameView = (TextView) itemView.findViewById(R.id.tv_item_category_list_name);
        dividerView = itemView.findViewById(R.id.view_item_category_list_divier);
        coverView = (RoundedImageView) itemView.findViewById(R.id.rcniv_item_category_list_image);
        infoView = (TextView) itemView.findViewById(R.id.album_info);
        tagView = (ImageView) itemView.findViewById(R.id.album_tag);
        chooseView = (ImageView) itemView.findViewById(R.id.item_tablet_video_choose);
    }

    public AlbumViewHolder(Context context, ViewGroup parent) {
        // attachToRoot false lets the parent supply layout params while the RecyclerView adds the
        // view itself.
        this(LayoutInflater.from(context).inflate(R.layout.item_album_list, parent, false));
    }

    public void bindCover(String url) {
        loadImage(coverView, url);
    }

    private void loadImage(ImageView view, String url) {
        // The tag holds the last requested URL: binding the same URL again skips the load, while a
        // new URL replaces the tag and loads at 162 by 90 dp.
        if (view.getTag() == null || (!view.getTag().equals(url))) {
            view.setTag(url);
            ImageLoader.loadResizedImage(
                    url,
                    AppHelper.dpToPx(162),
                    AppHelper.dpToPx(90),
                    view);
        }
    }

    public void showInfo() {
        // Only makes the two views visible; this holder has no call that hides them.
        infoView.setVisibility(View.VISIBLE);
        tagView.setVisibility(View.VISIBLE);
    }
}
