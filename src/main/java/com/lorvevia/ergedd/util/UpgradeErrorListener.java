package com.lorvevia.ergedd.util;

/**
 * Stateless, so one shared instance serves every request. It forwards to onUpdateError.
 */
final class UpgradeErrorListener implements com.android.volley.j.a_2 {

    private static final UpgradeErrorListener INSTANCE = new UpgradeErrorListener();

    private UpgradeErrorListener() {}

    public static com.android.volley.j.a_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public void a(com.android.volley.b.f error) {
        UpgradeHelper.onUpdateError(error);
    }
}
