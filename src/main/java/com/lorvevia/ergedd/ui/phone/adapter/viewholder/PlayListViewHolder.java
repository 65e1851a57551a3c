/*
 * Holds a player playlist item: a rounded image stretched to fill, a border container and a title.
 * Callers size it with setItemWidth and mark an entry with setHighlighted.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.AppHelper;

public class PlayListViewHolder extends RecyclerView.ViewHolder {
    public RoundedImageView playImage;
    public RelativeLayout borderLayout;
    public TextView titleText;

    /**
     * Private, so rows are made only through the context/parent constructor, which inflates
     * item_video_player_list.
     */
    private PlayListViewHolder(View itemView) {
        super(itemView);
        playImage = (RoundedImageView) itemView.findViewById(R.id.item_iv_play_list_image);
        borderLayout = (RelativeLayout) itemView.findViewById(R.id.item_iv_play_list_border);
        playImage.setScaleType(ImageView.ScaleType.FIT_XY);
        playImage.setCornerRadius(AppHelper.dpToPx(itemView.getContext(),5));
        titleText = (TextView) itemView.findViewById(R.id.item_tv_play_list_title);
    }

    public  PlayListViewHolder(Context context, ViewGroup parent){
        this(LayoutInflater.from(context).inflate(R.layout.item_video_player_list,parent,false));
    }

    public void setItemWidth(int longListWidth) {
        if(longListWidth > 0){
            // The image is 10 dp narrower than the given width, at 16:9: 200 px with 10 dp as 30
            // px gives 170 x 95. Zero or negative widths keep the layout's sizes. Params are
            // edited in place without requestLayout, so they apply at the next layout pass.
            int width = longListWidth - AppHelper.dpToPx(10);
            playImage.getLayoutParams().width = width;
            playImage.getLayoutParams().height = width * 9 / 16;
            titleText.getLayoutParams().width = width;
        }
    }

    public void setHighlighted(boolean isHighlighted) {
        // Each branch sets both the background and the text color, so a recycled row never keeps
        // the other state.
        if(isHighlighted){
            borderLayout.setBackgroundResource(R.drawable.bg_main_round_border);
            titleText.setTextColor(itemView.getResources().getColor(R.color.main_color));
        }else{
            borderLayout.setBackgroundResource(R.color.transparent);
            titleText.setTextColor(itemView.getResources().getColor(R.color.white));
        }
    }
}
