/*
 * Shares a Share to WeChat as a web page link with a thumbnail, sent either to a chat session or
 * to the timeline. create registers the app with the WeChat API before returning, and share relies
 * on that API object. share takes its thumbnail from a Bitmap already on the Share, or else
 * decodes the Share's image path, or else downloads its image URL with Glide. Each source stores
 * the bitmap on the Share before sendWebpage scales it and sends the request.
 */
package com.lorvevia.ergedd.util.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lorvevia.ergedd.AppInfo;
import com.lorvevia.ergedd.model.Share;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatShareHelper {

    /**
     * Set by register; share and sendWebpage both dereference it, so helpers should come from
     * create.
     */
    protected IWXAPI api;
    private Activity activity;

    protected WeChatShareHelper(Activity activity) {
        this.activity = activity;
    }

    public static WeChatShareHelper create(Activity activity) {
        WeChatShareHelper helper = new WeChatShareHelper(activity);
        helper.register();
        return helper;
    }

    protected void register() {

        String WX_APP_ID = "YOUR_WX_APP_ID";
        api = WXAPIFactory.createWXAPI(AppInfo.getApplication(), WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
    }

    /**
     * Keeps the aspect ratio at a fixed 150-pixel width: a 300×600 bitmap gives height 150*600/300
     * = 300. Multiplying before the integer division keeps precision. Null input gives null.
     */
    protected Bitmap scaleThumb(Bitmap bmp) {
        if (bmp == null) return null;
        int thumbWidth = 150;
        int thumbHeight = thumbWidth * bmp.getHeight() / bmp.getWidth();
        return Bitmap.createScaledBitmap(bmp, thumbWidth, thumbHeight, true);
    }

    protected void sendWebpage(String title, String desc, String url, Bitmap bmp, boolean isTimelineCb) {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = title;
        msg.mediaObject = webpage;
        if (!TextUtils.isEmpty(desc)) {
            msg.description = desc;
        }
        Bitmap thumb = scaleThumb(bmp);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // true sends to the timeline, false to a one-to-one chat session.
        req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline :
                SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);

    }

    public void share(Share share, boolean isTimelineCb) {

        if (share == null || activity == null)
            return;

        // Checked before any image work, so nothing is decoded or downloaded when WeChat is
        // absent.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "安装微信之后才能分享到微信哦~", Toast.LENGTH_SHORT).show();
            return;
        }

        if (share.getBitmap() == null) {
            if (share.getImagePath() != null) {
                // The decoded bitmap is cached on the Share, so a later share of the same object
                // takes the last branch and skips decoding.
                share.setBitmap(BitmapFactory.decodeFile(share.getImagePath()));
                sendWebpage(share.getTitle(), share.getContent(), share.getUrl(), share.getBitmap(), isTimelineCb);
            } else {
                if (activity != null && !activity.isFinishing()) {
                    try {
                        // Glide loads asynchronously, so sendWebpage runs later in
                        // onResourceReady; the try block covers only starting the load, and
                        // nothing is sent unless a non-null bitmap arrives.
                        Glide.with(activity).load(share.getImageUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                if (activity == null)
                                    return;
                                if (bitmap == null) {
                                    return;
                                }
                                share.setBitmap(bitmap);
                                sendWebpage(share.getTitle(), share.getContent(), share.getUrl(), share.getBitmap(), isTimelineCb);

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            sendWebpage(share.getTitle(), share.getContent(), share.getUrl(), share.getBitmap(), isTimelineCb);
        }
    }
}
