// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.WeiboMultiMessage.
package com.sina.weibo.sdk.api;

/** A Weibo message of text and image together. */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
