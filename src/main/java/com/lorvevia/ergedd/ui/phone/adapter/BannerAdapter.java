/*
 * Pager adapter for a banner carousel. setSlides() copies the given slides and sorts them by
 * weight, and each page shows one slide's image loaded with Glide. With more than one slide, the
 * pager reports Integer.MAX_VALUE pages and maps each position back onto the slides, so swiping
 * never reaches an end. A tap routes the slide URL by the type AppHelper.getUrlType() reports and
 * records click statistics for the pageType and statsPage given to the constructor.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.github.mzule.activityrouter.router.Routers;
import com.lorvevia.ergedd.AppInfo;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.model.BannerModel;
import com.lorvevia.ergedd.model.video.VideoModel;
import com.lorvevia.ergedd.stats.CountStatistics;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.ui.phone.activity.VideoPlayListActivity;
import com.lorvevia.ergedd.ui.phone.player.PlayerLauncher;
import com.lorvevia.ergedd.util.AnalyticsTracker;
import com.lorvevia.ergedd.util.AppHelper;
import com.lorvevia.ergedd.view.RoundCornerNetworkImageView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class BannerAdapter extends PagerAdapter {
    private Activity activity;
    private List<BannerModel.Slides> slides = new ArrayList<>();
    private String pageType;
    private String statsPage;

    public BannerAdapter(Activity activity,String pageType,String statsPage) {
        this.activity = activity;
        this.pageType = pageType;
        this.statsPage = statsPage;
    }

    /**
     * For example, 3 slides report Integer.MAX_VALUE, 1 slide reports 1 and none reports 0, so no
     * page is instantiated while the list is empty.
     */
    @Override
    public int getCount() {
        // Only loop endlessly when there is more than one banner.
        return slides.size() > 1 ? Integer.MAX_VALUE : slides.size();
    }

    /**
     * The actual slide count, for callers that need it instead of the looping count.
     */
    public int getRealCount() {
        return slides.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Wraps the virtual position: with 3 slides, position 7 shows slide 1.
        final int pos = position % slides.size();
        RoundCornerNetworkImageView cornerImageView = new RoundCornerNetworkImageView(activity);
        final String coverimg = slides.get(pos).getImage();
        final String url = slides.get(pos).getUrl();
        final String name = slides.get(pos).getName();
        cornerImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(cornerImageView);
        Glide.with(activity).load(coverimg).centerCrop().placeholder(R.drawable.default_banner_image).crossFade().into(cornerImageView);
        cornerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int type = AppHelper.getUrlType(url);
                switch (type) {
                    case AppHelper.NETWORK_URL_TYPE:
                        WebActivity.start(activity, url);
                        break;
                    case AppHelper.VIDEO_PLAYLIST_URL_TYPE:
                        openVideoPlaylist(url);
                        break;
                    case AppHelper.VIDEO_URL_TYPE:
                        openVideo(url);
                        break;
                    case AppHelper.DOWNLOAD_APP_URL_TYPE:
                        // Strips the scheme prefix to get the app download address.
                        String downloadUrl = url.replace("download://", "");
                        AppHelper.downloadApp(activity, downloadUrl);
                        AppHelper.showCenterToastText(activity, "开始下载App", Toast.LENGTH_SHORT);
                        break;
                    case AppHelper.APP_URL_TYPE:
                        Routers.open(AppInfo.getApplication(),url);
                        break;


                }

                // Extra counters apply only to the two page types named here; the analytics event
                // below fires for every tap, with the real slide index as its value.
                if ("精选".equals(pageType)){
                    CountStatistics.countWithAttribute(activity, "PHONE_COLLECTION_BANNER_CLICK_COUNTS",
                            "BANNER_CLICK_POSITION", name);

                }
                if ("设置".equals(pageType)){
                    CountStatistics.countWithAttribute(activity, "PHONE_SETTING_BANNER_COUNTS", "BANNER_CLICK_POSITION",name);
                }
                AnalyticsTracker.trackEventWithValue(statsPage,"banner.click",name,pos);
            }
        });

        return cornerImageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Pages are the image views themselves, so a page matches its key object by identity.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list are not shown
     * until setSlides() is called again.
     */
    public void setSlides(List<BannerModel.Slides> slides) {
        this.slides.clear();
        this.slides.addAll(slides);
        sortSlides();
        notifyDataSetChanged();
    }

    // Sort slides by descending weight.
    private void sortSlides(){
        // Subtraction comparator: weights 5 and 2 give 2 − 5 = −3, so the weight-5 slide sorts
        // first. Collections.sort keeps equal weights in their given order.
        Collections.sort(slides, new Comparator() {
            @Override
            public int compare(Object first, Object second) {
                return compareWeight((BannerModel.Slides) first, (BannerModel.Slides) second);
            }

            public int compareWeight(BannerModel.Slides first, BannerModel.Slides second) {
                return second.getWeight() - first.getWeight();
            }

        });
    }

    /**
     * The JSON after the VideoPlaylist prefix is URL-decoded as UTF-8 and parsed. Missing fields
     * become 0 or an empty string through optInt and optString, and any exception is printed, so
     * the tap opens nothing.
     */
    private void openVideoPlaylist(String url) {
        try {
            url = URLDecoder.decode(url.substring(url.indexOf("ergedd://VideoPlaylist/") + "ergedd://VideoPlaylist/".length()), "utf-8");
            JSONObject jsonObject = new JSONObject(url);
            int id = jsonObject.optInt("id");
            String listName = jsonObject.optString("name");
            String listImg = jsonObject.optString("image");
            VideoPlayListActivity.start(activity, id, listName, listImg, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same decoding as openVideoPlaylist() for the Video prefix; the single video is
     * wrapped in a one-item list and started at index 0.
     */
    private void openVideo(String url) {
        try {
            url = URLDecoder.decode(url.substring(url.indexOf("ergedd://Video/") + "ergedd://Video/".length()), "utf-8");
            JSONObject jsonObject = new JSONObject(url);
            int id = jsonObject.optInt("id");
            String name = jsonObject.optString("name");
            String image = jsonObject.optString("image");
            String resource = jsonObject.optString("resource");

            List<VideoModel> videoItems = new ArrayList<>();

            VideoModel videoModel = new VideoModel();
            videoModel.setId(id);
            videoModel.setName(name);
            videoModel.setImage(image);
            videoModel.setResource(resource);

            videoItems.add(videoModel);
            PlayerLauncher.start(activity, videoItems,0,true,0, "", VideoModel.Type.PLAYLIST,9);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
