package com.lorvevia.ergedd.view;

import android.content.Context;

import com.lorvevia.ergedd.R;

/**
 * The rating prompt: "rate" marks the app rated and opens its market page (RateClickListener),
 * "later" only closes.
 */
public class ChooseDialog extends MessageDialog {

    public ChooseDialog(Context context) {
        super(context, context.getString(R.string.choose_dialog_title), context.getString(R.string.choose_dialog_message),
                context.getString(R.string.choose_dialog_rate), context.getString(R.string.choose_dialog_later),
                R.layout.dialog_content, RateClickListener.create(context), null);
    }
}
