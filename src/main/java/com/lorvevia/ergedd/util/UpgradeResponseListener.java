/*
 * Volley success callback for the update request, made once per check. It keeps the activity,
 * showToast and source given to checkUpdate so they reach parseUpdateResponse with the reply. The
 * listener is raw-typed, and onResponse casts the response to String, so the request must deliver
 * its body as a String.
 */
package com.lorvevia.ergedd.util;

import android.app.Activity;

final class UpgradeResponseListener implements com.android.volley.Response.Listener {

    private final Activity activity;

    private final boolean showToast;

    private final String source;

    private UpgradeResponseListener(Activity activity, boolean showToast, String source) {
        this.activity = activity;
        this.showToast = showToast;
        this.source = source;
    }

    public static com.android.volley.Response.Listener create(Activity activity, boolean showToast, String source) {
        return new UpgradeResponseListener(activity, showToast, source);
    }

    @Override
    public void onResponse(Object response) {
        UpgradeHelper.parseUpdateResponse(activity, showToast, source, (String) response);
    }
}
