/*
 * Ad row holder that starts hidden and requests a native ad from its own constructor. When the
 * request returns at least one response, showAd makes the row visible and fills the title,
 * description and cover from the first response. It then records an impression and sends clicks
 * through AdClickListener back to onAdClick. A failed request is only logged, so the row stays
 * hidden.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;

import java.util.List;

public class AdViewHolder extends RecyclerView.ViewHolder {
    public View dividerView;
    public RoundedImageView coverView;
    public TextView titleView;
    public TextView descView;

    public AdViewHolder(View itemView) {
        super(itemView);

        titleView = (TextView) itemView.findViewById(R.id.ad_title);
        descView = (TextView) itemView.findViewById(R.id.ad_desc);
        dividerView = itemView.findViewById(R.id.view_item_category_list_divier);
        coverView = (RoundedImageView) itemView.findViewById(R.id.rcniv_item_category_list_image);
        // Stays GONE until showAd runs, so an empty or failed load takes up no space.
        itemView.setVisibility(View.GONE);

        // Each holder makes one request when it is built; rebinding the holder does not request
        // again.
        loadAd();
    }

    public AdViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.item_ad_list, parent, false));
    }

    private void loadAd() {
        BaiduNative.BaiduNativeNetworkListener baiduNativeNetworkListener = new BaiduNative.BaiduNativeNetworkListener() {
            @Override
            public void onNativeFail(NativeErrorCode nativeErrorCode) {
                Log.w("AdViewHolder", "onNativeFail reason:" + nativeErrorCode.name());
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // A null or empty result leaves the row hidden.
                if (list != null && list.size() > 0) {
                    showAd(list);
                }
            }
        };
        BaiduNative baiduNative = new BaiduNative(itemView.getContext(), "YOUR_BAIDU_AD_PLACE_ID", baiduNativeNetworkListener);

        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build();
        baiduNative.makeRequest(requestParameters);
    }

    public void showAd(List<NativeResponse> adResponseList) {

        // Callers must pass a non-empty list, as loadAd does, because the first response is read
        // below whichever branch runs.
        if (adResponseList == null || adResponseList.size() == 0) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
        }

        NativeResponse response = adResponseList.get(0);
        titleView.setText(response.getTitle());
        descView.setText(response.getDesc());

        itemView.setOnClickListener(AdClickListener.create(this, response));

        Glide.with(itemView.getContext())
                .load(response.getImageUrl())
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.default_video_image)
                .into(coverView);
        // Recorded after the view holds the ad's content.
        response.recordImpression(itemView);
    }

    void onAdClick(NativeResponse response, View v) {
        // Passes itemView, which is the view this click listener is set on.
        response.handleClick(itemView);
    }
}
