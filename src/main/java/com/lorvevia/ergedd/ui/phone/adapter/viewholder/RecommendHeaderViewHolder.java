/*
 * Holds a recommendation header with eight album slots and two album lines. Each slot has a text
 * label, an image and a RelativeLayout container, kept as parallel fields named First to Eighth,
 * so slot n is the n-th field of each group. Only the View constructor exists, so the caller
 * inflates a layout that must contain every id read here.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevia.ergedd.R;

public class RecommendHeaderViewHolder extends RecyclerView.ViewHolder {
    /**
     * Slot labels, in the same order as the image and container groups below. Changing one slot
     * means touching the matching field in all three groups.
     */
    public TextView headerTextFirst; //专辑小标签
    public TextView headerTextSecond; //专辑小标签
    public TextView headerTextThird;  //专辑小标签
    public TextView headerTextFourth;  //专辑小标签
    public TextView headerTextFifth;  //专辑小标签
    public TextView headerTextSixth;  //专辑小标签
    public TextView headerTextSeventh;  //专辑小标签
    public TextView headerTextEighth;  //专辑小标签

    /**
     * Slot images, declared as plain ImageView, so the layout may use any ImageView subclass for
     * them.
     */
    public ImageView headerImageFirst; //专辑图片
    public ImageView headerImageSecond;//专辑图片
    public ImageView headerImageThird;//专辑图片
    public ImageView headerImageFourth;//专辑图片
    public ImageView headerImageFifth;//专辑图片
    public ImageView headerImageSixth;//专辑图片
    public ImageView headerImageSeventh;//专辑图片
    public ImageView headerImageEighth;//专辑图片

    /**
     * Slot containers, one per slot and in the same order.
     */
    public RelativeLayout headerLayoutFirst; //第一个专辑容器
    public RelativeLayout headerLayoutSecond; //第2个专辑容器
    public RelativeLayout headerLayoutThird; //第3个专辑容器
    public RelativeLayout headerLayoutFourth; //第4个专辑容器
    public RelativeLayout headerLayoutFifth; //第5个专辑容器
    public RelativeLayout headerLayoutSixth; //第6个专辑容器
    public RelativeLayout headerLayoutSeventh; //第7个专辑容器

    public RelativeLayout headerLayoutEighth; //第8个专辑容器

    /**
     * Two line views that are not tied to any slot.
     */
    public View albumLine0; //专辑线
    public View albumLine1; //专辑线


    public RecommendHeaderViewHolder(View itemView) {
        // findViewById returns null for an id the layout lacks, so that field stays null and fails
        // only when first used.
        super(itemView);
        // Ids must match the layout exactly, including the _frist, _seven and _eight suffixes,
        // which differ from the field names.
        headerTextFirst = (TextView) itemView.findViewById(R.id.txt_remmend_header_frist);
        headerTextSecond = (TextView) itemView.findViewById(R.id.txt_remmend_header_second);
        headerTextThird = (TextView) itemView.findViewById(R.id.txt_remmend_header_third);
        headerTextFourth = (TextView) itemView.findViewById(R.id.txt_remmend_header_fourth);
        headerTextFifth = (TextView) itemView.findViewById(R.id.txt_remmend_header_fifth);
        headerTextSixth = (TextView) itemView.findViewById(R.id.txt_remmend_header_sixth);
        headerTextSeventh = (TextView) itemView.findViewById(R.id.txt_remmend_header_seven);
        headerTextEighth = (TextView) itemView.findViewById(R.id.txt_remmend_header_eight);

        headerImageFirst = (ImageView) itemView.findViewById(R.id.iv_remmend_header_frist);
        headerImageSecond = (ImageView) itemView.findViewById(R.id.iv_remmend_header_second);
        headerImageThird = (ImageView) itemView.findViewById(R.id.iv_remmend_header_third);
        headerImageFourth = (ImageView) itemView.findViewById(R.id.iv_remmend_header_fourth);
        headerImageFifth = (ImageView) itemView.findViewById(R.id.iv_remmend_header_fifth);
        headerImageSixth = (ImageView) itemView.findViewById(R.id.iv_remmend_header_sixth);
        headerImageSeventh = (ImageView) itemView.findViewById(R.id.iv_remmend_header_seven);
        headerImageEighth = (ImageView) itemView.findViewById(R.id.iv_remmend_header_eight);

        headerLayoutFirst = (RelativeLayout) itemView.findViewById(R.id.rlayout_remmend_header_frist);
        headerLayoutSecond = (RelativeLayout) itemView.findViewById(R.id.rlayout_remmend_header_second);
        headerLayoutThird = (RelativeLayout) itemView.findViewById(R.id.rlayout_remmend_header_third);
        headerLayoutFourth = (RelativeLayout) itemView.findViewById(R.id.rlayout_remmend_header_fourth);
        headerLayoutFifth = (RelativeLayout) itemView.findViewById(R.id.rlayout_remmend_header_fifth);
        headerLayoutSixth = (RelativeLayout) itemView.findViewById(R.id.rlayout_remmend_header_sixth);
        headerLayoutSeventh = (RelativeLayout) itemView.findViewById(R.id.rlayout_remmend_header_seven);
        headerLayoutEighth = (RelativeLayout) itemView.findViewById(R.id.rlayout_remmend_header_eight);

        // Line views are read as plain View, so the layout may use any view type for them.
        albumLine0 =itemView.findViewById(R.id.recommend_album_line_0);
        albumLine1 =itemView.findViewById(R.id.recommend_album_line_1);


    }
}
