// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelmsg.SendMessageToWX.
package com.tencent.mm.sdk.modelmsg;

/** Sending a message to WeChat. */
public class SendMessageToWX {

    /** A send request: to a chat (session) or to the timeline. */
    public static class Req {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
