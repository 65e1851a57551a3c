/*
 * Shows a confirm dialog whose title, message, button texts and the layout holding them are set
 * per instance. Either button first closes the dialog and then calls its own listener, if one was
 * given. MessageDialogBuilder gathers the settings in a map keyed by strings, and create reads
 * them back into the constructor.
 */
package com.lorvevia.ergedd.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lorvevia.ergedd.R;

import java.util.HashMap;
import java.util.Map;

public class MessageDialog extends ProgressDialog {
    /**
     * -1 means no layout was given, so show does not replace the content.
     */
    private int layoutId = -1;
    private String title = null;
    private String message = null;
    private View.OnClickListener okListener = null;
    private View.OnClickListener cancelListener = null;
    private String okText = null;
    private String cancelText = null;

    public MessageDialog(Context context, String title, String message, String okText, String cancelText, int layoutId, View.OnClickListener okListener, View.OnClickListener cancelListener  ){
        super(context, R.style.ZZDialogDimEnabled );
        // The title bar is dropped here, once, before any content is added; requested again when
        // the dialog is shown again, it would throw. Touching outside cancels unless the builder
        // turns it off.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        this.title = title;
        this.message = message;
        this.layoutId = layoutId;
        this.okListener = okListener;
        this.cancelListener = cancelListener;
        this.okText = okText;
        this.cancelText = cancelText;
    }

    @Override
    public void show() {
        super.show();
        // The layout must contain dialog_title, dialog_message, button_cancel and button_ok. These
        // views are looked up and used without null checks.
        if ( this.layoutId != -1 ) {
            setContentView(layoutId);
        }

        TextView titleView = (TextView) findViewById(R.id.dialog_title);
        TextView messageView = (TextView) findViewById(R.id.dialog_message);
        if ( title != null ) {
            titleView.setText(title);
        }
        if ( message != null ) {
            messageView.setText(message);
        }

        Button cancelButton = (Button) findViewById(R.id.button_cancel);
        Button okButton  = (Button) findViewById(R.id.button_ok);

        if ( okText != null ) {
            okButton.setText(okText);
        }
        if ( cancelText != null ) {
            cancelButton.setText(cancelText);
        }

        // The dialog is dismissed before the listener runs, so the listener sees it already
        // closed.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog.this.dismiss();
                if ( cancelListener != null ) {
                    cancelListener.onClick(v);
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog.this.dismiss();
                if ( okListener != null ) {
                    okListener.onClick(v);
                }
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
     * Each setter writes one entry into params and returns the builder for chaining. create reads
     * the entries back by the same key strings, so a key that differs between a setter and create
     * is silently read as null.
     */
    public static class MessageDialogBuilder {
        /**
         * The map is public, so entries can also be written directly. The values must have the
         * types that create casts them to.
         */
        public Map<String, Object> params = new HashMap<>();

        public MessageDialogBuilder(){
            params.clear();
        }

        public MessageDialogBuilder setMessage(String msg){
            params.put("MESSAGE", msg);
            return this;
        }
        public MessageDialogBuilder setTitle(String title) {
            params.put("TITLE", title);
            return this;
        }

        public MessageDialogBuilder setOkText(String okText) {
            params.put("OKMESSAGE", okText);
            return this;
        }
        public MessageDialogBuilder setCancelText(String cancelText) {
            params.put("CANCLEMESSAGE", cancelText);
            return this;
        }

        public MessageDialogBuilder setLayoutId(int layoutId) {
            params.put("LAYOUT_ID", layoutId);
            return this;
        }

        public MessageDialogBuilder setOkListener(View.OnClickListener listener) {
            params.put("OK_LISTENER", listener);
            return this;
        }
        public MessageDialogBuilder setCancelListener(View.OnClickListener listener) {
            params.put("CANCLE_LISTENER", listener);
            return this;
        }

        /**
         * Only a stored true lets a touch outside cancel the dialog, as create shows below.
         */
        public MessageDialogBuilder setTouchCancelOutside(Boolean flag) {
            params.put("TOUCH_CANCLE_OUTSIDE", flag);
            return this;
        }


        /**
         * setLayoutId must be called before create. Without it, the missing LAYOUT_ID entry is
         * unboxed from null and throws NullPointerException.
         */
        public MessageDialog create(Context context){
            String msg = (String) params.get("MESSAGE");
            String okMsg = (String) params.get("OKMESSAGE");
            String cancelMsg = (String) params.get("CANCLEMESSAGE");
            String title = (String) params.get("TITLE");

            View.OnClickListener okListener = (View.OnClickListener) params.get("OK_LISTENER");
            View.OnClickListener cancelListener = (View.OnClickListener) params.get("CANCLE_LISTENER");

            int layoutId = (Integer) params.get("LAYOUT_ID");
            Boolean touchOutside = (Boolean) params.get("TOUCH_CANCLE_OUTSIDE");

            MessageDialog messageDialog = new MessageDialog(context, title, msg, okMsg, cancelMsg, layoutId, okListener, cancelListener);
            // This overrides the constructor's setting. For example, a builder that never calls
            // setTouchCancelOutside, or passes false, yields a dialog that a touch outside does
            // not cancel.
            if(touchOutside != null && touchOutside) {
                messageDialog.setCanceledOnTouchOutside(true);
            }else {
                messageDialog.setCanceledOnTouchOutside(false);
            }
            return messageDialog;
        }

    }
}
