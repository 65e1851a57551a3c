// Stand-in for the yqritc ScalableVideoView library (com.yqritc.scalablevideoview.ScalableVideoView), in the subclassable form ProxyVideoView uses.
package com.yqritc.scalablevideoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * A TextureView that fits the video into itself by a ScalableType. The subclass supplies the
 * player: its video size, its playing state and the surface it draws on.
 */
public abstract class ScalableVideoView extends TextureView {

    protected Surface mSurface;
    protected ScalableType scaleType = ScalableType.NONE;

    public ScalableVideoView(Context context) {
        this(context, null);
    }

    public ScalableVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScalableVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract boolean isPlaying();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public void setScalableType(ScalableType scaleType) {
        this.scaleType = scaleType;
        scaleVideoSize(getVideoWidth(), getVideoHeight());
    }

    /** Sets the transform that fits a video of this size into the view; does nothing until both sizes are known. */
    protected void scaleVideoSize(int videoWidth, int videoHeight) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        if (videoWidth <= 0 || videoHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        // TextureView stretches the video over the whole view; these factors undo or adjust that.
        float sx = 1f;
        float sy = 1f;
        float px = viewWidth / 2;
        float py = viewHeight / 2;
        switch (scaleType) {
            case NONE:
                sx = videoWidth / viewWidth;
                sy = videoHeight / viewHeight;
                px = 0;
                py = 0;
                break;
            case FIT_CENTER:
            case CENTER_CROP:
                float fit = scaleType == ScalableType.FIT_CENTER
                        ? Math.min(viewWidth / videoWidth, viewHeight / videoHeight)
                        : Math.max(viewWidth / videoWidth, viewHeight / videoHeight);
                sx = videoWidth * fit / viewWidth;
                sy = videoHeight * fit / viewHeight;
                break;
            case FIT_XY:
                break;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(sx, sy, px, py);
        setTransform(matrix);
        invalidate();
    }
}
