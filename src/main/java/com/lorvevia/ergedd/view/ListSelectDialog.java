/*
 * Shows a bottom-styled dialog with an optional title and one tappable row per label. Tapping row
 * i reports i, and the entry at index i of a parallel values list, to an ItemSelectListener, then
 * closes the dialog. The constructor copies the labels and values. show sets the content view and
 * then builds the rows from those copies.
 */
package com.lorvevia.ergedd.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class ListSelectDialog extends ProgressDialog {
    private int titleResId = -1;
    private String title = null;
    private ArrayList<String> items = new ArrayList<String>();
    private ArrayList<String> values = new ArrayList<String>();
    private ItemSelectListener listener;

    /**
     * The lists are copied into the dialog's own, so later changes to the caller's lists are not
     * seen. A null list leaves an empty one, and then no rows are built.
     */
    public ListSelectDialog(Context context, String title, List<String> items, List<String> values, ItemSelectListener listener) {
        super(context, R.style.ZZDialogDimEnabled);
        // This must come before any content is added, and so only once: requesting a window feature
        // after content is added throws an exception, as it would for a dialog shown again.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.title = title;
        if ( items != null ) {
            this.items.addAll(items);
        }
        if ( values != null ) {
            this.values.addAll(values);
        }
        if ( listener != null ) {
            this.listener = listener;
        }
    }

    @Override
    public void show() {
        // The content is set only after super.show, and AppHelper styles the dialog first. Each
        // show sets a fresh layout and builds the rows again.
        super.show();
        AppHelper.setBottomDialogStyle(this);
        setContentView(R.layout.dialog_list);
        setCanceledOnTouchOutside(true);

        TextView titleView = (TextView) findViewById(R.id.dialog_title);
        // The title is hidden only when neither a string nor a resource id is set.
        if ( this.title == null && this.titleResId <= 0 ) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
        if ( this.title != null ) {
            titleView.setText(this.title);
        }
        // When both are set, the resource id wins because its text is applied last.
        if ( this.titleResId > 0 ) {
            titleView.setText(this.titleResId);
        }

        LinearLayout listFrame = (LinearLayout) findViewById(R.id.dialog_list_frame);
        // Rows are built only when both lists are non-empty and the same length. For example, 3
        // labels with 2 values give no rows at all, and the dialog shows only its title.
        if ( items.size() > 0 && values.size() > 0 && items.size() == values.size() ) {
            for (int i = 0; i < items.size(); ++i) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.dialog_list_item, listFrame, false);

                TextView textView = (TextView) view.findViewById(R.id.dialog_list_item_text);
                textView.setText(items.get(i));

                final int position = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The value is read only when a listener exists. The dialog closes either
                        // way.
                        if ( listener != null ) {
                            String value = values.get(position);
                            listener.onItemSelected(position, value);
                        }
                        ListSelectDialog.this.dismiss();
                    }
                });

                listFrame.addView(view);
            }
        }

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }

    @Override
    public void dismiss() {
        // Calling dismiss on a dialog that is not showing does nothing.
        if ( isShowing() ) {
            super.dismiss();
        }
    }

    /**
     * position is the row index. value is the entry at that index in the values list.
     */
    public interface ItemSelectListener {
        void onItemSelected(int position, String value);
    }
}
