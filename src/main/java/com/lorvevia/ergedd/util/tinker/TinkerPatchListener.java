/*
 * Adds gates to Tinker's default patch check and reports whether a patch passed. patchCheck runs
 * each later check only while the code is still 0: the base check, a space and memory check, a
 * retry limit keyed by the patch MD5, a match against the loaded patch version,
 * PatchStateManager's canApply, and the patch's platform property. It returns the first non-zero
 * code, or 0, and tells PatchEventReporter whether every gate passed.
 */
package com.lorvevia.ergedd.util.tinker;

import android.app.ActivityManager;
import android.content.Context;

import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerLoadResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.io.File;
import java.util.Properties;

public class TinkerPatchListener extends DefaultPatchListener {

    /**
     * Read once from ActivityManager in the constructor and passed to
     * PatchUtils.checkSpaceAndMemory on every check.
     */
    private final int memoryClass;

    public TinkerPatchListener(Context context) {
        super(context);
        int maxMemory = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        memoryClass = maxMemory;
        TinkerLog.i("Tinker.SamplePatchListener", "application maxMemory:" + maxMemory);
    }

    @Override
    public int patchCheck(String path) {
        boolean success = false;
        File patchFile = new File(path);
        TinkerLog.i("Tinker.SamplePatchListener", "receive a patch file: %s, file size:%d", path, SharePatchFileUtil.getFileOrDirectorySize(patchFile));
        int returnCode = super.patchCheck(path);
        if (returnCode == 0) {
            returnCode = PatchUtils.checkSpaceAndMemory(62914560L, memoryClass);
        }
        if (returnCode == 0) {
            String patchMd5 = SharePatchFileUtil.getMD5(patchFile);
            // The retry count is read from shared preferences keyed by the patch MD5 and defaults
            // to 0; a count of 3 or more gives -9, so counts 0, 1 and 2 go on.
            int retryCount = context.getSharedPreferences("tinker_share_config", Context.MODE_MULTI_PROCESS).getInt(patchMd5, 0);
            boolean needWait = retryCount >= 3;
            if (needWait) {
                returnCode = -9;
            } else {
                Tinker tinker = Tinker.with(context);
                if (tinker.isTinkerLoaded()) {
                    TinkerLoadResult tinkerLoadResult = tinker.getTinkerLoadResultIfPresent();
                    if (tinkerLoadResult != null) {
                        String currentMd5 = tinkerLoadResult.currentVersion;
                        // When the loaded patch version equals this patch's MD5, the check stops
                        // with -8.
                        if (patchMd5.equals(currentMd5)) {
                            returnCode = -8;
                        }
                    }
                }
            }
            if (returnCode == 0) {
                boolean canApply = PatchStateManager.getInstance(context).canApply(patchMd5);
                // Reached only when no earlier gate set a code; a false answer from canApply gives
                // -10.
                returnCode = canApply ? 0 : -10;
            }
        }
        if (returnCode == 0) {
            Properties properties = ShareTinkerInternals.fastGetPatchPackageMeta(patchFile);
            if (properties == null) {
                returnCode = -11;
            } else {
                String patchPlatform = properties.getProperty("platform");
                TinkerLog.i("Tinker.SamplePatchListener", "get platform:" + patchPlatform);
                // A missing meta file or a missing or different platform property both give -11; a
                // patch whose platform is "all" passes with BuildInfo as set.
                returnCode = patchPlatform != null && patchPlatform.equals(BuildInfo.platform) ? 0 : -11;
            }
        }
        success = returnCode == 0;
        PatchEventReporter.onTryApply(success);
        return returnCode;
    }
}
