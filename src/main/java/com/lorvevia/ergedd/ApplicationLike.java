package com.lorvevia.ergedd;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.lorvevia.ergedd.config.ApiUrls;
import com.lorvevia.ergedd.data.Device;
import com.lorvevia.ergedd.download.DownloadManager;
import com.lorvevia.ergedd.stats.RequestHelper;
import com.lorvevia.ergedd.util.ImageLoader;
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

    /**
     * Wait before the device binding is tried again after an error.
     */
    private static final long BIND_RETRY_DELAY = 60 * 1000;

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
        RequestHelper.init(application);
        SoundPlayer.init();
        ImageLoader.loadSchemas();
        DownloadManager.getInstance().resume();
        bindDevice(BIND_RETRY_DELAY);
    }

    /**
     * Sends the device to the server once the main thread is free; an error tries again after
     * retryDelay.
     */
    private void bindDevice(long retryDelay) {
        new Handler(Looper.getMainLooper()).post(BindDeviceRunnable.create(this, retryDelay));
    }

    void sendDevice(long retryDelay) {
        RequestHelper.getQueue().add(RequestHelper.postSigned(ApiUrls.devicesUrl,
                DeviceSuccessListener.getInstance(), DeviceErrorListener.create(this, retryDelay)));
    }

    void onBindError(long retryDelay, VolleyError error) {
        new Handler(Looper.getMainLooper()).postDelayed(BindDeviceRunnable.create(this, retryDelay), retryDelay);
    }

    /**
     * The answer of the device binding (A/B groups, IP) becomes the current device; an unreadable
     * one is dropped.
     */
    static void onBindResponse(String response) {
        Device device = JsonUtil.fromJson(response, Device.class);
        if (device != null) {
            Device.setCurrent(device);
        }
    }
}
