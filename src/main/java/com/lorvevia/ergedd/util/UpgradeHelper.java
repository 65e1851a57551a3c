/*
 * Runs the app-update check. checkUpdate sends a server request, skipped on the googleplay channel
 * and in English builds. The response listener passes the JSON to parseUpdateResponse, which calls
 * showUpdateDialog. That shows either an in-app download dialog or a notice pointing to the store,
 * and their click listeners call back into onUpgradeClick or openMarket. The activity, showToast
 * and source travel along this whole path inside the listener objects.
 */
package com.lorvevia.ergedd.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lorvevia.ergedd.AppInfo;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ServerApi;
import com.lorvevia.ergedd.model.UpdataAPPModel;
import com.lorvevia.ergedd.stats.RequestHelper;
import com.lorvevia.ergedd.view.MessageDialog;
import com.lorvevia.ergedd.view.UpgradeDialog;

public class UpgradeHelper {

    /**
     * showToast decides whether the user still gets feedback when no dialog is due, and source
     * becomes the dialog's message text.
     */
    public static void checkUpdate(Activity activity, boolean showToast, String source) {
        if (!"googleplay".equals(Channel.getChannel()) && !AppInfo.isEnglish()) {
            ServerApi.requestIsUpdataAPP(UpgradeResponseListener.create(activity, showToast, source), UpgradeErrorListener.getInstance());
        }
    }

    static void parseUpdateResponse(Activity activity, boolean showToast, String source, String result) {
        try {
            // A parse failure or a missing record throws inside this try and is only printed, so
            // no dialog or toast appears.
            UpdataAPPModel updataAPPModel = RequestHelper.fromJson(result, UpdataAPPModel.class);
            boolean upgrade = updataAPPModel.getRecord().getUpgrade();
            String upgradeUrl = updataAPPModel.getRecord().getUpgrade_url();
            showUpdateDialog(activity, upgrade, updataAPPModel.getRecord().getUpgrade_version(), upgradeUrl, showToast, source);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void onUpdateError(com.android.volley.VolleyError error) {

    }

    /**
     * upgradeVersion is the server's upgrade_version. Only values above 3 can show a dialog.
     * An empty URL shows a notice that leads to the store, and otherwise the in-app download
     * dialog is shown. showToast forces a dialog even when upgrade is false.
     */
    public static void showUpdateDialog(Activity activity, boolean upgrade, long upgradeVersion, String upgradeUrl, boolean showToast, String source) {
        // For example, version 5 with upgrade false, showToast true and an empty URL shows the
        // notice dialog. Version 3 with showToast true shows only the already-latest toast.
        if (upgradeVersion > 3L) {
            if (upgrade || showToast) {
                if (TextUtils.isEmpty(upgradeUrl)) {
                    showUpdateNoticeDialog(activity, source);
                } else {
                    showUpgradeDialog(activity, upgradeUrl, source);
                }
            }
        } else {
            if (showToast) {
                AppHelper.showCenterToastText(activity, "已经是最新版了", Toast.LENGTH_SHORT);
            }
        }

    }

    private static void showUpgradeDialog(Activity activity, String upgradeUrl, String source) {
        UpgradeDialog upgradeDialog = new UpgradeDialog(activity);
        // The caller's source string is the text the dialog shows.
        upgradeDialog.setMessage(source);
        upgradeDialog.setOnUpgradeClickListener(UpgradeClickListener.create(activity, upgradeUrl));
        upgradeDialog.show();
    }

    static void onUpgradeClick(Activity activity, String upgradeUrl, View v) {
        AppHelper.downloadApp(activity, upgradeUrl);
    }

    public static void showUpdateNoticeDialog(Activity activity, String source) {
        // OK opens the store listing, and no cancel action is set.
        new MessageDialog.MessageDialogBuilder().setTitle("更新提示").setMessage(source).setLayoutId(R.layout.dialog_content).setOkListener(MarketClickListener.create(activity)).setCancelListener(null).create(activity).show();
    }

    static void openMarket(Activity activity, View v) {
        try {
            // The store listing opened is the one for this fixed package id, whatever the running
            // app is. If no app can handle the market URI, startActivity throws and the catch only
            // prints it.
            Uri uri = Uri.parse("market://details?id=com.lorvevia.english");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(goToMarket);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
