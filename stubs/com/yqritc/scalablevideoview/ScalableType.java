// Stand-in for ScalableVideoView's ScalableType (com.yqritc.scalablevideoview); order matches attr scalableType in attrs_scalable.xml.
package com.yqritc.scalablevideoview;

/** How a video is fitted into its view. */
public enum ScalableType {
    /** Original size, at the top left. */
    NONE,
    /** Stretched to fill the view. */
    FIT_XY,
    /** Whole video, centred, aspect ratio kept. */
    FIT_CENTER,
    /** Fills the view, centred, aspect ratio kept, edges cut off. */
    CENTER_CROP
}
