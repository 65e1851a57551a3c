package com.lorvevia.ergedd.view;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * An ImageView for network pictures with rounded corners; setCornerRadius takes pixels.
 */
public class RoundCornerNetworkImageView extends RoundedImageView {

    public RoundCornerNetworkImageView(Context context) {
        super(context);
    }

    public RoundCornerNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
