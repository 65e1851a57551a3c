/*
 * Draws a full track ring and then a filled arc over it in onDraw; setProgress and setMaxProgress
 * only store the value and invalidate, so the next frame redraws. Both colours are read from
 * resources on each draw.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lorvevia.ergedd.R;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to maxProgress.
 */
public class CircleProgressBar extends View {
    private int maxProgress = 100;
    private int progress = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDimension(R.dimen.circle_progress_stroke));
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so the oval is inset by half the stroke width
        // on each side to keep the ring inside the padding.
        float half = paint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        paint.setColor(getResources().getColor(R.color.circle_progress_track));
        canvas.drawArc(oval, 0, 360, false, paint);
        // A max of zero or below draws only the track, which avoids dividing by zero.
        if (maxProgress > 0) {
            paint.setColor(getResources().getColor(R.color.circle_progress_fill));
            // The arc starts at -90 degrees, the top, and the sweep is capped at a full turn:
            // progress 25 of 100 gives 90 degrees, 150 of 100 gives 360.
            canvas.drawArc(oval, -90, 360f * Math.min(progress, maxProgress) / maxProgress, false, paint);
        }
    }
}
