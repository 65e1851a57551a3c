/*
 * Holds one banner row: a custom pager and a layout for page-indicator dots, both found once in
 * the inflated item_banner view. The context/parent constructor can resize the row to a fixed
 * share of the screen width. Taps are passed on to the static BannerPagerAdapter.onBannerClick.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.model.Banner;
import com.lorvevia.ergedd.ui.phone.adapter.BannerPagerAdapter;
import com.lorvevia.ergedd.util.AppHelper;
import com.lorvevia.ergedd.view.BannerViewPager;

public class BannerViewHolder extends RecyclerView.ViewHolder {
    public BannerViewPager bannerView;
    public LinearLayout pointLayout;

    public BannerViewHolder(View itemView) {
        super(itemView);
        bannerView = (BannerViewPager) itemView.findViewById(R.id.vpager_item_banner);
        pointLayout = (LinearLayout) itemView.findViewById(R.id.llayout_item_banner_point);
    }

    public BannerViewHolder(Context context,ViewGroup parent,boolean heightScale){
        // The row is inflated unattached because RecyclerView adds it to the parent itself. The
        // parent still supplies the layout params that adjustBannerHeight edits.
        this(LayoutInflater.from(context).inflate(R.layout.item_banner,parent,false));
        if(heightScale){
            adjustBannerHeight();
        }
    }
    //banner高度按屏幕宽度的3/10设置
    private void adjustBannerHeight() {

        if (this.itemView != null) {

            // Multiplication runs before division, so a 1080 px screen gives 3240/10 = 324 px.
            // Taken alone, the integer 3/10 would be 0.
            int height = AppHelper.getScreenWidth() * 3/10;
            if (this.itemView.getLayoutParams() != null) {
                this.itemView.getLayoutParams().height = height;
            }
        }
    }

    /**
     * A banner tap: routes the URL, counts it for the 精选 and 设置 page types and tracks it with
     * its position, as BannerPagerAdapter does; the page type is also the analytics category.
     */
    public void onBannerClick(String title, ImageView imageView, Banner banner, String type, int pos, View v) {
        // v must belong to an Activity context, or the cast throws ClassCastException.
        BannerPagerAdapter.onBannerClick((Activity) v.getContext(), type, type, banner.getUrl(), title, pos);
    }
}
