package com.lorvevia.ergedd.util.tinker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.tinker.lib.service.TinkerPatchService;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;

/**
 * Counts the runs of each patch in "tinker_share_config", keyed by the patch MD5, as
 * TinkerPatchListener reads them. A run that ends clears its count, so only runs that died
 * before the end add up.
 */
public class PatchStateManager {

    /**
     * A patch is applied at most this often without reaching its end.
     */
    private static final int MAX_TRIES = 3;

    private static final String CURRENT_PATCH = "current_patch_md5";

    private final SharedPreferences prefs;

    public static PatchStateManager getInstance(Context context) {
        return new PatchStateManager(context);
    }

    private PatchStateManager(Context context) {
        // The patch runs in its own process, so the values are shared across processes.
        prefs = context.getSharedPreferences("tinker_share_config", Context.MODE_MULTI_PROCESS);
    }

    public boolean canApply(String md5) {
        return prefs.getInt(md5, 0) < MAX_TRIES;
    }

    public void onPatchStart(Intent intent) {
        String path = TinkerPatchService.getPatchPathExtra(intent);
        if (path == null) {
            return;
        }
        String md5 = SharePatchFileUtil.getMD5(new File(path));
        if (md5 == null) {
            return;
        }
        prefs.edit().putInt(md5, prefs.getInt(md5, 0) + 1).putString(CURRENT_PATCH, md5).commit();
    }

    public void onPatchFinished() {
        String md5 = prefs.getString(CURRENT_PATCH, null);
        if (md5 != null) {
            prefs.edit().remove(md5).remove(CURRENT_PATCH).commit();
        }
    }
}
