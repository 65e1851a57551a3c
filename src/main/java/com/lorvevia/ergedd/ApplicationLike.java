package com.lorvevia.ergedd;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lorvevia.ergedd.data.Device;
import com.lorvevia.ergedd.util.JsonUtil;
import com.lorvevia.ergedd.util.SoundPlayer;
import com.lorvevia.ergedd.util.tinker.AndroidTinkerLog;
import com.lorvevia.ergedd.util.tinker.TinkerPatchListener;
import com.lorvevia.ergedd.util.tinker.TinkerPatchReporter;
import com.lorvevia.ergedd.util.tinker.TinkerResultService;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

/**
 * The application's own start, run by MainApplication through Tinker.
 */
public class ApplicationLike extends DefaultApplicationLike {

    public ApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                           long applicationStartElapsedTime, long applicationStartMillisTime,
                           Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        TinkerInstaller.setLogIml(new AndroidTinkerLog());
        // Tinker holds one instance per process and refuses a second install.
        if (!Tinker.isTinkerInstalled()) {
            TinkerInstaller.install(this, new DefaultLoadReporter(base), new TinkerPatchReporter(base),
                    new TinkerPatchListener(base), TinkerResultService.class, new UpgradePatch());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Application application = getApplication();
        AppInfo.setApplication(application);
        // The rating prompt reads this count.
        AppPreferences preferences = AppPreferences.getInstance(application);
        preferences.setLaunchCount(preferences.getLaunchCount() + 1);
        SoundPlayer.init();
    }

    /**
     * The answer of the device binding (A/B groups, IP) becomes the current device; an unreadable
     * one is dropped.
     */
    static void _lambda$null$0(String response) {
        Device device = JsonUtil.fromJson3(response, Device.class);
        if (device != null) {
            Device.setCurrent(device);
        }
    }
}
