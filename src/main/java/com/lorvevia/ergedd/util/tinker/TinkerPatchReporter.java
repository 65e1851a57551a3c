/*
 * Extends Tinker's default patch reporter so that each hook first runs the default behavior and
 * then forwards the event to PatchEventReporter. The service start and result hooks also tell
 * PatchStateManager that an apply began and then finished. On a successful result it tracks an
 * analytics event and posts a single PatchRecord, stamped with the current time and named after
 * the patch file, to the patch API. A failed result only tracks a fail event.
 */
package com.lorvevia.ergedd.util.tinker;

import android.content.Context;
import android.content.Intent;

import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.PatchAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.model.PatchRecord;
import com.lorvevia.ergedd.util.AnalyticsTracker;
import com.lorvevia.ergedd.util.JsonUtil;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;

public class TinkerPatchReporter extends DefaultPatchReporter {

    public TinkerPatchReporter(Context context) {
        super(context);
    }

    @Override
    public void onPatchServiceStart(Intent intent) {
        super.onPatchServiceStart(intent);
        PatchEventReporter.onApplyPatchServiceStart();
        // Pairs with onPatchFinished in onPatchResult; the start intent is passed through to the
        // state manager.
        PatchStateManager.getInstance(context).onPatchStart(intent);
    }

    @Override
    public void onPatchDexOptFail(File patchFile, File dexFile, String dexChecksum, String targetChecksum, Throwable t) {
        super.onPatchDexOptFail(patchFile, dexFile, dexChecksum, targetChecksum, t);
        PatchEventReporter.onApplyDexOptFail(t);
    }

    @Override
    public void onPatchException(File patchFile, Throwable t) {
        super.onPatchException(patchFile, t);
        PatchEventReporter.onApplyCrash(t);
    }

    @Override
    public void onPatchInfoCorrupted(File patchFile, String oldVersion, String newVersion) {
        super.onPatchInfoCorrupted(patchFile, oldVersion, newVersion);
        PatchEventReporter.onApplyInfoCorrupted();
    }

    @Override
    public void onPatchPackageCheckFail(File patchFile, int errorCode) {
        super.onPatchPackageCheckFail(patchFile, errorCode);
        PatchEventReporter.onApplyPackageCheckFail(errorCode);
    }

    @Override
    public void onPatchResult(File patchFile, boolean success, long cost) {
        super.onPatchResult(patchFile, success, cost);
        PatchEventReporter.onApplied(cost, success);

        // Runs for success and failure alike, before any record upload begins.
        PatchStateManager.getInstance(context).onPatchFinished();

        if (success) {
            PatchRecord[] records = new PatchRecord[1];
            PatchRecord record = new PatchRecord();
            record.setTime(System.currentTimeMillis());
            // The id is the file name with ".patch" removed, so "fix1.patch" becomes "fix1";
            // replace removes every occurrence, not only a suffix.
            record.setId(patchFile.getName().replace(".patch", ""));
            records[0] = record;
            AnalyticsTracker.trackEvent("hotfix", "install.patch.success");
            // The one-record array is sent as JSON through Retrofit's enqueue, which is
            // asynchronous, so this callback returns before the server answers.
            RetrofitAdapter.getInstance().create(PatchAPI.class).patchRecords(JsonUtil.toJson(records)).enqueue(new BaseApiListener<Void>() {

                @Override
                protected void onApiSuccess(Void result) {
                    onRecordSaved(result);

                }

                protected void onRecordSaved(Void result) {
                }

                @Override
                protected void onApiFailure(ApiErrorMessage error) {

                }
            });
        } else {
            AnalyticsTracker.trackEvent("hotfix", "install.patch.fail");
        }
    }

    @Override
    public void onPatchTypeExtractFail(File patchFile, File extractTo, String filename, int fileType) {
        super.onPatchTypeExtractFail(patchFile, extractTo, filename, fileType);
        PatchEventReporter.onApplyExtractFail(fileType);
    }

    @Override
    public void onPatchVersionCheckFail(File patchFile, SharePatchInfo oldPatchInfo, String newPatchVersion) {
        super.onPatchVersionCheckFail(patchFile, oldPatchInfo, newPatchVersion);
        PatchEventReporter.onApplyVersionCheckFail();
    }
}
