// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelmsg.WXMediaMessage.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** A message with title, description, thumbnail and one media object. */
public class WXMediaMessage {

    /** The content of a message, such as a webpage. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    /** Keeps the thumbnail as JPEG bytes. */
    public void setThumbImage(Bitmap thumb) {
        if (thumb == null) {
            thumbData = null;
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        thumbData = out.toByteArray();
    }
}
