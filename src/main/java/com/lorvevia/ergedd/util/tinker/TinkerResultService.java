/*
 * Handles the final patch result in Tinker's result service. It logs the result, stops the patch
 * process, posts a toast to the main thread, and on success deletes the raw patch file. When
 * checkIfNeedKill says the new patch needs a restart, it kills the app process at once if
 * PatchUtils reports the app is in the background, and otherwise waits for the next screen-off
 * broadcast.
 */
package com.lorvevia.ergedd.util.tinker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;

import java.io.File;

public class TinkerResultService extends DefaultTinkerResultService {
    @Override
    public void onPatchResult(final PatchResult result) {
        // A null result is only logged as an error; the patch process is not killed and no toast
        // is shown.
        if (result == null) {
            TinkerLog.e("Tinker.SampleResultService", "SampleResultService received null result!!!!");
            return;
        }
        TinkerLog.i("Tinker.SampleResultService", "SampleResultService receive result: %s", result.toString());

        //first, we want to kill the recover process
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        // Toasts need a thread with a looper, so the toast is posted to the main looper instead of
        // being shown from this callback's thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (result.isSuccess) {
                    Toast.makeText(getApplicationContext(), "patch success, please restart process", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "patch fail, please check reason", Toast.LENGTH_LONG).show();
                }
            }
        });
        // on success, delete the raw patch file and restart when possible
        if (result.isSuccess) {
            deleteRawPatchFile(new File(result.rawPatchFilePath));

            // When checkIfNeedKill returns false the process keeps running and only a log line is
            // written.
            if (checkIfNeedKill(result)) {
                if (PatchUtils.isBackground()) {
                    TinkerLog.i("Tinker.SampleResultService", "it is in background, just restart process");
                    killProcessQuietly();
                } else {
                    //otherwise restart when the screen turns off
                    TinkerLog.i("Tinker.SampleResultService", "tinker wait screen to restart process");
                    new ScreenOffWaiter(getApplicationContext(), new ScreenOffWaiter.ScreenOffCallback() {
                        @Override
                        public void onScreenOff() {
                            killProcessQuietly();
                        }
                    });
                }
            } else {
                TinkerLog.i("Tinker.SampleResultService", "I have already install the newly patch version!");
            }
        }
    }

    private void killProcessQuietly() {
        TinkerLog.i("Tinker.SampleResultService", "app is background now, i can kill quietly");
        // Ends the current process by its own pid, so no code after this call runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Does all its work in the constructor by registering a receiver, so callers need not keep a
     * reference to the object.
     */
    static class ScreenOffWaiter {

        ScreenOffWaiter(final Context context, final ScreenOffCallback callback) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A null intent is treated as an empty action, which never matches screen-off.
                    String action = intent == null ? "" : intent.getAction();
                    TinkerLog.i("Tinker.SampleResultService", "ScreenReceiver action [%s] ", action);
                    if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                        // Unregistering before the callback means the callback fires once, even if
                        // the screen turns off again.
                        context.unregisterReceiver(this);
                        if (callback != null) {
                            callback.onScreenOff();
                        }
                    }

                }
            }, filter);
        }

        interface ScreenOffCallback {
            void onScreenOff();
        }
    }
}
