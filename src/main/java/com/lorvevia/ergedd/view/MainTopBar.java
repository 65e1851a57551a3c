package com.lorvevia.ergedd.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.MonkeyImageSelector;

/**
 * The top bar of the video and audio tabs: the monkey of the hour (MonkeyImageSelector) and a
 * search button.
 */
public class MainTopBar extends FrameLayout {
    private ImageView monkeyImage;
    private View searchButton;
    /**
     * The page the bar sits on.
     */
    private String pv = "";

    public MainTopBar(Context context) {
        this(context, null);
    }

    public MainTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_main_top_bar, this, true);
        monkeyImage = (ImageView) findViewById(R.id.main_top_bar_monkey);
        searchButton = findViewById(R.id.main_top_bar_search);
        refresh();
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public void setOnSearchClickListener(View.OnClickListener listener) {
        searchButton.setOnClickListener(listener);
    }

    /**
     * Shows the picture for the current hour and starts it when it is an animation.
     */
    public void refresh() {
        monkeyImage.setImageResource(MonkeyImageSelector.getMonkeyImage());
        Drawable drawable = monkeyImage.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    /**
     * Stops the monkey's animation.
     */
    public void stopAnimation() {
        Drawable drawable = monkeyImage.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }
}
