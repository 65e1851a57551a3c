// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.TextObject.
package com.sina.weibo.sdk.api;

/** The text part of a Weibo message. */
public class TextObject {
    public String text;
}
