/*
 * Shows one banner ad inside a caller's RelativeLayout. It picks among Tencent (GDT), Baidu, a DSP
 * image reloaded by a timer, or an in-house promotion image, based on A/B test groups and which ad
 * SDK classes are present. Each provider path checks the same gates first: the stored ad show
 * count must exceed its limit and the device must be on Wi-Fi. The two SDK banners also require
 * enough time since the last recorded ad click. The single instance keeps one DSP timer, which
 * cancelTimer stops.
 */
package com.lorvevia.ergedd.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.AppActivity;
import com.lorvevia.ergedd.AppInfo;
import com.lorvevia.ergedd.AppPreferences;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.ConfigAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.config.AppConfig;
import com.lorvevia.ergedd.model.Banner;
import com.lorvevia.ergedd.stats.CountStatistics;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;

import org.json.JSONObject;

public class AdManager {
    
    /**
     * Created on the first getInstance call and shared after that.
     */
    private static AdManager instance = null;

    /**
     * The DSP reload timer; it is null before the first showDspAd and replaced on each later one.
     */
    private CountDownTimer timer;
    
    private AdManager() {
        
    }
    
    public static AdManager getInstance() {
        if(instance == null) {
            instance = new AdManager();
        }
        return instance;
    }
    
    /**
     * Decision order: group A of noAdTest shows nothing. For the Ergedd app in group A of the
     * language's test, Tencent is used if its SDK is present, else Baidu. Otherwise group C gets
     * the DSP banner and D the promotion banner, and every other case gets Baidu if present, else
     * Tencent. A non-Ergedd app in group A therefore falls through to the C/D checks. Exceptions
     * from any path are printed and swallowed, and any views already added stay.
     */
    public void showAd(final Activity activity, final RelativeLayout layout) {

        if (activity == null) {
            return;
        }
        if (AbTestManager.getInstance().isInGroupA(AbTestManager.noAdTest)) {
            return;
        }

        try {
            // The English build uses a separate test name, so the two builds are grouped
            // independently.
            String eTestName = AppInfo.isEnglish() ? AbTestManager.englishEQqTest : AbTestManager.eQqTest;
            if (AppInfo.isErgedd()
                    && AbTestManager.getInstance().isInGroup(eTestName,"A")) {
                if (isTencentAvailable()) {
                    showTencentBanner(activity, layout);
                } else {
                    showBaiduAd(activity, layout);
                }
            } else if (AbTestManager.getInstance().isInGroup(eTestName,"C")) {
                showDspAd(activity, layout);
            } else if (AbTestManager.getInstance().isInGroup(eTestName,"D")) {
                showPromotionBanner(activity, layout);
            } else if (isBaiduAvailable()) {
                showBaiduAd(activity, layout);
            } else {
                showTencentBanner(activity, layout);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Stops the timer held in the field; showDspAd stops the one before it too.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    private void showTencentBanner(final Activity activity, RelativeLayout layout) {
        // Repeats the SDK check because showAd's last branch reaches here without one.
        if(!isTencentAvailable()) {
            return;
        }
        // Ad (Tencent) showing limit.
        if(AppPreferences.getInstance(activity).getAdShowCount()
                <= AppPreferences.getInstance(activity).getAdShowLimit()) {
            // Only a show count strictly above the limit passes: with a limit of 3, a count of 3
            // returns here and a count of 4 goes on.
            return;
        }
        
        if(!AppHelper.isWifiConnected(activity)) {
            return;
        }

        // Last ad (Tencent) clicked time
        long lastClickedTime = AppPreferences.getInstance(activity).getLastAdClickTime();
        long interval = AppPreferences.getInstance(activity).getAdIntervalMillis();
        // Math.abs also blocks when the stored click time is ahead of the clock. With an interval
        // of 60000 ms, a click 30 s ago returns early.
        if(Math.abs(System.currentTimeMillis() - lastClickedTime) < interval) {
            return;
        }
        
        // The banner's app and placement IDs come from the channel configuration.
        BannerView bv = new BannerView(activity, ADSize.BANNER, Channel.getGdtAppId(), Channel.getGdtPosId());
        bv.setRefresh(30);
        bv.setADListener(new AbstractBannerADListener() {
            
            @Override
            public void onNoAD(int errorCode) {
                Log.i("AD_DEMO", "BannerNoAD，eCode=" + errorCode);
            }
            
            @Override
            public void onADReceiv() {
                AnalyticsTracker.trackEvent("video.player", "gdt.ad.show");
            }
            
            @Override
            public void onADClicked() {
                super.onADClicked();
                AnalyticsTracker.trackEvent("video.player", "gdt.ad.click");
            }
            
        });
        // A fixed 320 x 48 dp slot, converted to pixels for this screen; the Baidu, DSP and
        // promotion paths use the same size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                AppHelper.dpToPx(activity, 320), AppHelper.dpToPx(activity, 48));
        layout.addView(bv, params);
        bv.loadAD();

        // A hide timeout of zero or more hides the container right after the banner is added and
        // loading starts; a negative value leaves it visible.
        if(AppPreferences.getInstance(activity).getAdHideTimeout() >= 0) {
            if(layout != null) {
                layout.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Builds the Baidu banner only when the count, Wi-Fi and click-interval gates pass. Here an
     * elapsed time equal to the interval still blocks, because the test is strictly greater-than,
     * while the Tencent path lets it through. If any gate fails, adView stays null and nothing is
     * added.
     */
    private void showBaiduAd(final Activity activity, final RelativeLayout layout) {
        if(!isBaiduAvailable()) {
            return;
        }
        // 设置应用的关键字
        AdSettings.setKey(new String[]{"baidu", "中国"});

        // 设置应用的APP SID，此设定全局有效
        AdView.setAppSid(activity, AppConfig.getAppKey());

        // 设置你想要的样式，具体定义见AppActivity静态变量
        AppActivity.setActionBarColorTheme(AppActivity.ActionBarColorTheme.ACTION_BAR_COFFEE_THEME);

        // 3. 准备AdViewBanner
        AdView adView = null;
        if(AppPreferences.getInstance(activity).getAdShowCount()
                > AppPreferences.getInstance(activity).getAdShowLimit()) {
            //Don't show adv with network 3g or 4g.
            if(AppHelper.isWifiConnected(activity)) {
                // Last ad (Baidu) clicked time
                long lastClickedTime = AppPreferences.getInstance(activity).getLastAdClickTime();
                long interval = AppPreferences.getInstance(activity).getAdIntervalMillis();
                if(Math.abs(System.currentTimeMillis() - lastClickedTime) > interval) {
                    adView = new AdView(activity, AppConfig.getAppId());
                }
            }
        }

        if (adView != null) {
            // 4. 设置事件监听
            adView.setListener(new AdViewListener() {
                // Counts ad switches for this listener only.
                private int switchCount = 0;
	            @Override
	            public void onAdReady(AdView adView) {
	            }

	            @Override
	            public void onAdShow(JSONObject info) {
	                AnalyticsTracker.trackEvent("video.player", "baidu.ad.show");
	            }

	            @Override
	            public void onAdClick(JSONObject info) {
	                CountStatistics.count(activity, "BAIDU_ADV_CLICK");
	                AnalyticsTracker.trackEvent("video.player", "baidu.ad.click");
	                // This time feeds the click-interval gate of both SDK banners, so a Baidu
	                // click also holds back a Tencent banner for the interval.
	                AppPreferences.getInstance(activity).setLastAdClickTime(System.currentTimeMillis());
	            }

	            @Override
	            public void onAdFailed(String reason) {
	            }

                @Override
                public void onAdSwitch() {
                    ++switchCount;
                    // At switchCount 1 nothing is counted; switches 2, 3 and on each count one
                    // BAIDU_ADV_SHOW.
                    if(switchCount > 1) {
                        CountStatistics.count(activity, "BAIDU_ADV_SHOW");
                    }
                }

	            @Override
	            public void onAdClose(JSONObject info) {
	            }
	        });

        	// 5. declare layout param for AdView
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        			AppHelper.dpToPx(activity, 320), AppHelper.dpToPx(activity, 48));

            // 6. add AdView in your layout
            layout.addView(adView, params);
            // Google Play builds in group A of bannerAdCloseTest get a 14 dp close icon. Its left
            // margin of 320 - 14 dp puts it at the top right corner of the banner.
            if(AppInfo.isGooglePlay()
                    && AbTestManager.getInstance().isInGroupA(AbTestManager.bannerAdCloseTest)) {
                ImageView imgCloseAD = new ImageView(activity);
                imgCloseAD.setImageResource(R.drawable.search_activity_close);
                RelativeLayout.LayoutParams paramsImg = new RelativeLayout.LayoutParams(
                        AppHelper.dpToPx(activity, 14), AppHelper.dpToPx(activity, 14));
                paramsImg.leftMargin = AppHelper.dpToPx(activity, 320) - AppHelper.dpToPx(activity, 14);
                layout.addView(imgCloseAD, paramsImg);
                // A click empties the whole layout, removing the banner and the icon together.
                imgCloseAD.setOnClickListener(view -> removeAdViews(layout, view));
            }

        	if(AppPreferences.getInstance(activity).getAdHideTimeout() >= 0) {
        		if(layout != null) {
        			layout.setVisibility(View.GONE);
        		}
        	}
        }
    }

    /**
     * Clears every child of the layout, so any other views in it go too, then logs the close.
     */
    static void removeAdViews(RelativeLayout layout, View adView) {
        layout.removeAllViews();
        AnalyticsTracker.trackEvent("video.player", "baidu.ad.close");
    }

    private void showDspAd(final Activity activity, RelativeLayout layout) {
        // Ad (Madhouse) showing limit.
        if(AppPreferences.getInstance(activity).getAdShowCount()
                <= AppPreferences.getInstance(activity).getAdShowLimit()) {
            return;
        }
        // Don't show adv with network 3g or 4g.
        if(!AppHelper.isWifiConnected(activity)) {
            return;
        }
        final ImageView madhouseAd = new ImageView(activity);
        // reload the DSP banner every 30 seconds
        cancelTimer();
        // Integer.MAX_VALUE ms, about 24.8 days, keeps the timer ticking unless it is cancelled.
        // The cancelTimer call above stops the previous timer, so only the newest one keeps
        // loading.
        timer = new DspBannerTimer(this, Integer.MAX_VALUE, 30 * 1000, activity, madhouseAd);
        timer.start();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                AppHelper.dpToPx(activity, 320), AppHelper.dpToPx(activity, 48));

        // The ImageView is placed empty; each tick's listener fills it when a DSP ad loads.
        layout.addView(madhouseAd, params);

        if(AppPreferences.getInstance(activity).getAdHideTimeout() >= 0) {
            if(layout != null) {
                layout.setVisibility(View.GONE);
            }
        }
    }

    private void showPromotionBanner(final Activity activity, RelativeLayout layout) {
        // Ad showing limit.
        if(AppPreferences.getInstance(activity).getAdShowCount()
                <= AppPreferences.getInstance(activity).getAdShowLimit()) {
            return;
        }
        // Don't show adv with network 3g or 4g.
        if(!AppHelper.isWifiConnected(activity)) {
            return;
        }
        final ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setPadding(0, 0, 0, 0);

        // load banners for test
        BaseApiListener<Banner[]> bannerListener = new PromotionCallback(this, imageView, activity);
        ConfigAPI api = RetrofitAdapter.getInstance().create(ConfigAPI.class);
        // The promotions request runs asynchronously and PromotionCallback fills imageView later,
        // so the view is added empty below.
        api.promotions("promotion_video_player").enqueue(bannerListener);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                AppHelper.dpToPx(activity, 320), AppHelper.dpToPx(activity, 48));

        layout.addView(imageView, params);
        
        if(AppPreferences.getInstance(activity).getAdHideTimeout() >= 0) {
            if(layout != null) {
                layout.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Probes for the Tencent SDK by class name: returns true only when the class loads, and false,
     * with a printed stack trace, when it is missing.
     */
    public boolean isTencentAvailable() {
        boolean available = false;
        try {
            Class.forName("com.qq.e.ads.banner.BannerView");
            available = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        return available;
    }
    
    /**
     * Same probe for the Baidu SDK, using its native-feed class as the marker.
     */
    public boolean isBaiduAvailable() {
        boolean available = false;
        try {
            Class.forName("com.baidu.mobad.feeds.BaiduNative");
            available = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        return available;
    }
    
}
