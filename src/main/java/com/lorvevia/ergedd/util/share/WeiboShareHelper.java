/*
 * Shares a Share to Weibo as one message holding a text and an image, where the text is the title
 * and the URL joined by a single space. A helper from create is ready at once because its
 * constructor sets up the Weibo API. share takes the image from a Bitmap already on the Share, or
 * decodes the Share's image path, or downloads its image URL with Glide, and then hands the text
 * and the bitmap to sendMessage.
 */
package com.lorvevia.ergedd.util.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lorvevia.ergedd.model.Share;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class WeiboShareHelper {

    private Activity activity;
    private IWeiboShareAPI weiboApi;
    static final String TAG = WeiboShareHelper.class.getSimpleName();

    public static WeiboShareHelper create(Activity activity) {
        WeiboShareHelper helper = new WeiboShareHelper(activity);
        return helper;
    }

    /**
     * The API object is created and registerApp() is called on it in the constructor, so every helper sets
     * this up once.
     */
    private WeiboShareHelper(Activity activity) {
        this.activity = activity;
        String WEIBO_APP_ID = "YOUR_WEIBO_APP_KEY";
        weiboApi = WeiboShareSDK.createWeiboAPI(activity, WEIBO_APP_ID);
        weiboApi.registerApp();
    }

    public void share(Share share) {


        // A null Share or a null activity ends the call with nothing sent.
        if (share == null || activity == null) {
            return;
        }

        // Text is built as title, a space, then URL: a title "A" with URL "u" gives "A u".
        if (share.getBitmap() == null) {
            if (share.getImagePath() != null) {
                // The decoded bitmap is stored on the Share, so later shares of the same object
                // take the last branch.
                share.setBitmap(BitmapFactory.decodeFile(share.getImagePath()));
                sendMessage(share.getTitle() + " " + share.getUrl(), share.getBitmap());
            } else {
                // Glide is started only while the activity is not finishing; otherwise the call
                // returns without sharing.
                if (activity != null && !activity.isFinishing()) {
                    try {
                        // The load is asynchronous: sendMessage runs later in onResourceReady and
                        // only for a non-null bitmap, and the try block covers only starting the
                        // request.
                        Glide.with(activity).load(share.getImageUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                if (activity == null) {
                                    return;
                                }
                                if (bitmap == null) {
                                    return;
                                }
                                share.setBitmap(bitmap);
                                sendMessage(share.getTitle() + " " + share.getUrl(), share.getBitmap());
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            sendMessage(share.getTitle() + " " + share.getUrl(), share.getBitmap());
        }
    }

    /**
     * Text and image go together in one multi-message. Current time in milliseconds fills the
     * request's transaction field.
     */
    private void sendMessage(String text, Bitmap bitmap) {

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = text;
        weiboMessage.textObject = textObject;

        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        weiboMessage.imageObject = imageObject;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        // The request is sent through the activity the helper was created with.
        weiboApi.sendRequest(activity, request);
    }
}
