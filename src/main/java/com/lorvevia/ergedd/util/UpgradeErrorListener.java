/*
 * Volley error callback for the update request. It is stateless, so one shared instance is used,
 * and each failure goes to UpgradeHelper.onUpdateError, which does nothing, so a failed check
 * shows the user nothing.
 */
package com.lorvevia.ergedd.util;

final class UpgradeErrorListener implements com.android.volley.Response.ErrorListener {

    private static final UpgradeErrorListener INSTANCE = new UpgradeErrorListener();

    private UpgradeErrorListener() {}

    public static com.android.volley.Response.ErrorListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        UpgradeHelper.onUpdateError(error);
    }
}
