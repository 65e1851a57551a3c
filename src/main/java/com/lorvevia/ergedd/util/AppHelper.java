/*
 * Static helpers shared across the app: dp-to-pixel conversion and screen size, network checks
 * combined with a wifi-only preference, custom toasts and dialog styling, APK download and
 * install, and dispatch of in-app links. Link handling runs through getUrlType, which sorts a
 * string by its prefix, and routeUrl, which switches on that type to open a web page, a playlist
 * or video decoded from a JSON payload, an APK download, a store page or a router target. Several
 * helpers read and write state kept in AppPreferences: device id, install time, last refresh time,
 * rest-window bounds and play start time. markRefreshTime writes the value isRefreshDue reads, and
 * recordPlayStartTime and clearPlayStartTime write the value isWithinGracePeriod reads. Methods
 * without a Context argument use the application object from AppInfo.
 */
package com.lorvevia.ergedd.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mzule.activityrouter.router.Routers;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.lorvevia.ergedd.AppInfo;
import com.lorvevia.ergedd.AppPreferences;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.download.DownloadQueue;
import com.lorvevia.ergedd.download.DownloadTask;
import com.lorvevia.ergedd.model.video.VideoModel;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.stats.RequestHelper;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.ui.phone.activity.VideoPlayListActivity;
import com.lorvevia.ergedd.ui.phone.player.PlayerLauncher;
import com.lorvevia.ergedd.view.MessageDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

public class AppHelper {

    /**
     * Content URI for the telephony provider's preferred-APN entry; it is public and not final.
     */
    public static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");

    /**
     * dp转像素
     */
    public static int dpToPx(int dp) {
        // Uses the application's resources, so the density is that of the application context.
        return dpToPx(AppInfo.getApplication(), dp);
    }

    /**
     * dp转像素
     */
    public static int dpToPx(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5 px, where a plain cast would give 4.
        return (int) (dp * scale + 0.5f);
    }

    public static boolean isWifiConnected(Context context) {
        // True only when the wifi network info reports CONNECTED. A missing service, missing
        // network info or any exception gives false, and the exception is printed.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public static boolean isMobileConnected(Context context) {
        // Same pattern as isWifiConnected, applied to the mobile network type.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public static boolean isNoNetwork(Context context) {
        // True when neither mobile nor wifi reports CONNECTED; other network types such as
        // ethernet are not checked.
        return !isMobileConnected(context) && !isWifiConnected(context);
    }

    public static boolean isNetworkAllowed(Context context) {
        // Wifi always counts; mobile data counts only when the wifi-only preference is off.
        // Example: wifi-only on, mobile connected and wifi off gives false.
        return (!AppPreferences.getInstance(context).isWifiOnly() && isMobileConnected(context)) || isWifiConnected(context);
    }

    public static boolean isMobileDataBlocked(Context context) {
        // True when the wifi-only preference rules out an active mobile connection. Wifi is not
        // checked, so this is also true when wifi and mobile are both connected.
        return AppPreferences.getInstance(context).isWifiOnly() && isMobileConnected(context);
    }

    public static void showCenterToast(Context context, int stringResId, int length) {
        // Inflates toast_hint, fills its text_hint view from a string resource and shows it
        // centred. length goes straight to setDuration, so it must be Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastView = factory.inflate(R.layout.toast_hint, null, false);
        ((TextView) toastView.findViewById(R.id.text_hint)).setText(context.getResources().getString(stringResId));
        final Toast newToast = new Toast(context);
        newToast.setGravity(Gravity.CENTER, 0, 0);
        newToast.setDuration(length);
        newToast.setView(toastView);
        newToast.show();
    }

    public static void showCenterToastText(Context context, String hintText, int length) {
        // Same as showCenterToast but takes the text itself instead of a resource id.
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastView = factory.inflate(R.layout.toast_hint, null, false);
        ((TextView) toastView.findViewById(R.id.text_hint)).setText(hintText);
        final Toast newToast = new Toast(context);
        newToast.setGravity(Gravity.CENTER, 0, 0);
        newToast.setDuration(length);
        newToast.setView(toastView);
        newToast.show();
    }

    public static void showBottomToast(Context context, String hintText, int length) {
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastView = factory.inflate(R.layout.toast_hint, null, false);
        ((TextView) toastView.findViewById(R.id.text_hint)).setText(hintText);
        final Toast newToast = new Toast(context);
        // Anchored to the bottom edge and raised by 50dp, converted to pixels for the current
        // density.
        newToast.setGravity(Gravity.BOTTOM, 0, AppHelper.dpToPx(context, 50));
        newToast.setDuration(length);
        newToast.setView(toastView);
        newToast.show();
    }

    public static boolean isRecentInstall() {
        // True within 48 hours of the install time stored in preferences. MILLIS_PER_HOUR is
        // declared further down this class.
        return System.currentTimeMillis() - AppPreferences.getInstance(AppInfo.getApplication()).getInstallTime() < 2 * 24 * MILLIS_PER_HOUR;
    }

    public static void setBottomDialogStyle(AlertDialog dialog) {
        // Docks the dialog at the bottom with the bottom animation style and stretches it to full
        // width. setAttributes is what makes the width change take effect.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation_bottom);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    public static String getDeviceId() {
        // Returns a persisted id. On the first call, or whenever the stored value is null or
        // empty, it creates a random UUID and saves it, so later calls return the same string.
        AppPreferences pref = AppPreferences.getInstance(AppInfo.getApplication());
        String deviceId = pref.getDeviceId();
        if (deviceId == null || deviceId.length() == 0) {
            deviceId = UUID.randomUUID().toString();
            pref.setDeviceId(deviceId);
        }
        return deviceId;
    }

    public static byte[] compressBitmap(Bitmap bitmap, int maxSize) {
        // Encodes the bitmap as JPEG and lowers quality in steps of 10 until the output is at most
        // maxSize kilobytes. Size is counted in whole KB by integer division, so 1023 bytes counts
        // as 0.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // Qualities tried in the loop are 100, 90, … 20. When options reaches 10 the loop breaks,
        // so the returned bytes can still be larger than maxSize.
        while (baos.toByteArray().length / 1024 > maxSize) {
            if (options <= 10) {
                break;
            }
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        // The bitmap is recycled here, so callers must not draw or reuse it after this call.
        bitmap.recycle();
        return baos.toByteArray();
    }

    /**
     * Link categories returned by getUrlType and switched on in routeUrl; UNSUPPORTED_URL_TYPE
     * (20) marks anything not recognised.
     */
    public static final int NETWORK_URL_TYPE = 21;
    public static final int VIDEO_PLAYLIST_URL_TYPE = 22;
    public static final int VIDEO_URL_TYPE = 23;
    public static final int DOWNLOAD_APP_URL_TYPE = 24;
    public static final int APP_URL_TYPE = 25;
    public static final int MARKET_URL_TYPE = 26;
    public static final int UNSUPPORTED_URL_TYPE = 20;

    public static int getUrlType(String url) {
        // Prefix matching is case-sensitive, and null gives UNSUPPORTED_URL_TYPE.
        int type = UNSUPPORTED_URL_TYPE;
        if (url == null) {
            return type;
        }
        if (url.startsWith("http://")) {
            type = NETWORK_URL_TYPE;
        } else if (url.startsWith("https://")) {
            type = NETWORK_URL_TYPE;
        } else if (url.startsWith("download://")) {
            type = DOWNLOAD_APP_URL_TYPE;
        } else if (url.startsWith("ergedd://VideoPlaylist/")) {
            type = VIDEO_PLAYLIST_URL_TYPE;
        } else if (url.startsWith("ergedd://Video/")) {
            type = VIDEO_URL_TYPE;
        } else if (url.startsWith("ergedd://") || url.startsWith("ddeng://")) {
            type = APP_URL_TYPE;
        } else if (url.startsWith("market://")) {
            type = MARKET_URL_TYPE;
        }
        return type;
    }

    public static void installApk(Context context, String filepath) {
        try {
            Intent installIntent = new Intent("android.intent.action.VIEW");
            installIntent.setDataAndType(Uri.fromFile(new File(filepath)), "application/vnd.android.package-archive");
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(installIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void downloadApp(final Context context, String downUrl) {
        // Creates an APK task and queues it on the default download queue. Only the completion
        // callback acts, installing the file at the task's path; start, progress and failure are
        // ignored.
        DownloadTask task = DownloadTask.createApkTask(downUrl);
        task.setListener(new DownloadTask.Listener() {
            @Override
            public void onStarted(int totalSize) {
            }

            @Override
            public void onProgress(int current, int total) {
            }

            @Override
            public void onCompleted(int size) {
                installApk(context, task.getFilePath());
            }

            @Override
            public void onFailed(int size) {
            }
        });
        if (task != null && DownloadQueue.getDefaultQueue().enqueue(task)) {
        }
    }

    public static List<String> getUserAppPackages(Context context) {
        // Collects the package names of installed apps whose FLAG_SYSTEM bit is clear, in the
        // order the package manager returns them.
        List<PackageInfo> packList = new ArrayList<PackageInfo>();
        List<String> userPacks = new ArrayList<String>();
        List<PackageInfo> packInfo = context.getPackageManager()
                .getInstalledPackages(0);
        for (int i = 0; i < packInfo.size(); i++) {
            PackageInfo pInfo = packInfo.get(i);
            if ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                packList.add(pInfo);
                userPacks.add(pInfo.packageName);
            }
        }
        return userPacks;
    }

    public static void openMarket(Context context, String appkey) {
        try {
            Intent mIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appkey));
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
        } catch (ActivityNotFoundException e) {//捕获没有安装第三方应用商店异常情况
            Toast.makeText(context, "亲,您没有安装第三方下载平台!", Toast.LENGTH_SHORT).show();
        }
    }

    public static void handleLaunchBundle(final Activity activity, Bundle bundle) {
        // Acts on the int extra "type". Type 1 opens the market with "appkey", type 2 downloads
        // the APK at "link" and type 3 opens "link" as a URL. A null bundle or activity, a missing
        // key (read as 0) or any other value does nothing.
        if (bundle == null || activity == null) {
            return;
        }
        int type = bundle.getInt("type", 0);
        if (type == 0) {
            return;
        }
        if (type == 1) {//market
            String appkey = bundle.getString("appkey");
            AppHelper.openMarket(activity, appkey);
        }
        if (type == 2) { // download
            final String link = bundle.getString("link");
            // On wifi, the download starts at once if the link is non-empty. Otherwise a
            // confirmation dialog is shown first.
            if (AppHelper.isWifiConnected(activity)) {
                if (link != null && link.length() > 0) {
                    showCenterToastText(activity, "开始下载", Toast.LENGTH_SHORT);
                    AppHelper.downloadApp(activity, link);
                }
            } else {
                MessageDialog msgDialog = new MessageDialog.MessageDialogBuilder()
                        .setLayoutId(R.layout.dialog_content)
                        .setTitle("提醒")
                        .setMessage("2G/3G/4G下载会耗费流量,确认继续下载吗？")
                        .setOkListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showCenterToastText(activity, "开始下载", Toast.LENGTH_SHORT);
                                // On confirmation, the default download queue is allowed to use
                                // mobile data before the task is enqueued.
                                DownloadQueue.getDefaultQueue().setAllowMobileNetwork(true);
                                AppHelper.downloadApp(activity, link);
                            }
                        })
                        .create(activity);
                msgDialog.show();
            }
        }
        if (type == 3) {//web
            String link = bundle.getString("link");
            AppHelper.openUrl(activity, link);
        }
    }

    public static void openUrl(Context context, String url) {
        // Fires a VIEW intent for the parsed URI in a new task. Every exception, including a null
        // url or no matching activity, is dropped silently.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static String formatDuration(long duration) {
        // Formats milliseconds as zero-padded hours:minutes and drops seconds: 3,725,000 ms gives
        // h=1, m=2, so "01:02". Hours do not wrap, so 100 hours or more prints three digits.
        StringBuilder sb = new StringBuilder();
        long m = duration / 60000 % 60;
        long h = duration / 3600000;
        if (h < 10) {
            sb.append("0");
        }
        sb.append(h).append(":");
        if (m < 10) {
            sb.append("0");
        }
        sb.append(m);
        return sb.toString();
    }

    /**
     * 是否需要更新。
     */
    public static boolean isAppUpdateNeeded(Context context) {
        // Returns false only when this app's package name, version name and version code all equal
        // the hard-coded values below. Every other case, including a failed package lookup,
        // returns true.
        try {
            String packageName;
            String appName;
            String versionName;
            int versionCode;
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(AppInfo.getApplication().getPackageName(), 0);
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            appName = appInfo.loadLabel(pm).toString();
            packageName = packageInfo.packageName;
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;

            if (packageName.equals("com.lorvevia.english") && versionName.equals("1.0.4.release") && versionCode == 3) {
                // 不需要更新
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    public static void removeDuplicates(List list) {
        // Removes repeats in place, keeping the first occurrence of each element in its original
        // order; equality comes from equals and hashCode through the HashSet. Example: [a, b, a,
        // c] becomes [a, b, c]. Null lists and lists of size 0 or 1 are left alone.
        if (list == null || list.size() <= 1) {
            return;
        }

        Set set = new HashSet();
        List newList = new ArrayList();
        List duplicateList = new ArrayList();
        for (Object item : list) {
            if (set.add(item)) {
                newList.add(item);
            } else {
                duplicateList.add(item);
            }
        }

        // Clearing and refilling keeps the caller's list object, so other references see the
        // deduplicated contents. The list must support clear and addAll.
        list.clear();
        list.addAll(newList);
    }

    public static boolean isInRestPeriod(Context context) {
        // False whenever the rest-time preference is off; otherwise the result of
        // isWithinRestWindow.
        boolean isInRestPeriod = false;
        boolean isRestAreaEnabled = AppPreferences.getInstance(context).isRestTimeEnabled();
        if (isRestAreaEnabled) {
            isInRestPeriod = isWithinRestWindow(context);
        }
        return isInRestPeriod;
    }

    /**
     * One hour in milliseconds, used by isRecentInstall, isRefreshDue and isWithinRestWindow.
     */
    public static final long MILLIS_PER_HOUR = 60 * 60 * 1000;

    /**
     * 距上次刷新是否已超过2小时
     */
    public static boolean isRefreshDue(Context context) {
        // A refresh is due once more than two hours have passed since the time saved by
        // markRefreshTime.
        long lastRefreshTime = AppPreferences.getInstance(context).getLastRefreshTime();
        boolean isDue = System.currentTimeMillis() - lastRefreshTime > 2 * MILLIS_PER_HOUR;
        return isDue;
    }

    public static void markRefreshTime(Context context) {
        // Stores the current wall-clock time as the reference point for isRefreshDue.
        long now = System.currentTimeMillis();
        AppPreferences.getInstance(context).setLastRefreshTime(now);
    }

    /**
     * 当前时间在休息窗口之外
     */
    public static boolean isActiveOutsideRest(Context context) {
        // 启用休息时间
        boolean isRestAreaEnabled = AppPreferences.getInstance(context).isRestTimeEnabled();
        // True only when rest time is enabled and the clock is outside the window. When the
        // feature is off, it also returns false.
        if (isRestAreaEnabled) {
            // 不在休息窗口
            if (!isWithinRestWindow(context)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否在休息窗口
     */
    public static boolean isWithinRestWindow(Context context) {
        // Local time of day is measured in milliseconds since midnight from hours and minutes only
        // (seconds are ignored) and compared with the stored start and end offsets. The OR test
        // treats the window as crossing midnight: with start 21:00 and end 07:00, 22:30 matches
        // via >= start, 06:00 matches via < end, and 12:00 matches neither.
        Date now = new Date();
        // 距午夜
        long timeInMillis = now.getHours() * MILLIS_PER_HOUR + now.getMinutes() * 60 * 1000;
        // 休息窗口起始时间
        long start = AppPreferences.getInstance(context).getRestStartTime();
        // 休息窗口结束时间
        long end = AppPreferences.getInstance(context).getRestEndTime();
        // 正在休息窗口
        boolean isWithinRestWindow = timeInMillis >= start || timeInMillis < end;
        return isWithinRestWindow;
    }

    public static void recordPlayStartTime(Context context) {
        // Saves the moment that isWithinGracePeriod measures from.
        long now = System.currentTimeMillis();
        AppPreferences.getInstance(context).setPlayStartTime(now);
    }

    public static void clearPlayStartTime(Context context) {
        // The value -1 means no start is recorded, which isWithinGracePeriod treats as inside the
        // grace period.
        AppPreferences.getInstance(context).setPlayStartTime(-1);
    }

    /**
     * Length of the grace period: two minutes in milliseconds.
     */
    public static final long ALLOWED_VIDEO_LENGTH = 2 * 60 * 1000;

    public static boolean isWithinGracePeriod(Context context) {
        // True when no start is recorded (a value of 0 or below) or at most two minutes have
        // passed since it. A start saved 90 s ago gives an interval of 90,000, which is at most
        // 120,000, so the result is true.
        long playStartTime = AppPreferences.getInstance(context).getPlayStartTime();
        long now = System.currentTimeMillis();
        long interval = now - playStartTime;
        return playStartTime <= 0 || interval <= ALLOWED_VIDEO_LENGTH;
    }

    public static int getScreenWidth() {
        // Width in pixels of the default display, from getScreenSize.
        return getScreenSize().x;
    }

    public static int getScreenHeight() {
        // Height in pixels of the default display, from getScreenSize.
        return getScreenSize().y;
    }

    public static Point getScreenSize() {
        // Each call queries the window manager of the application context again; nothing is
        // cached.
        WindowManager windowManager = (WindowManager) AppInfo.getApplication().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    public static void disableViewLong(final View view) {
        // Disables the view, then re-enables it after 2000 ms.
        disableViewFor(view, 2000);
    }

    public static void disableViewShort(final View view) {
        // Disables the view, then re-enables it after 1000 ms.
        disableViewFor(view, 1000);
    }

    private static void disableViewFor(final View view, long delayMillis) {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, normally the main thread. A null view is ignored, and the view is re-enabled
        // even if something else disabled it in the meantime.
        if (view != null) {
            try {
                view.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setEnabled(true);
                    }
                }, delayMillis);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static String getStackTraceText(Exception ex) {
        StringBuffer buffer = new StringBuffer();
        // Writes "SimpleName:message" and then each stack frame followed by a newline. No newline
        // follows the header, so the first frame shares its line.
        buffer.append(ex.getClass().getSimpleName() + ":" + ex.getMessage());
        StackTraceElement[] elements = ex.getStackTrace();
        for (int i = 0; i < elements.length; i++) {
            buffer.append(elements[i].toString());
            buffer.append("\n");
        }
        return buffer.toString();
    }

    public static void routeUrl(Activity activity, String url) {
        // Dispatches on getUrlType. Web links open WebActivity and playlist or video links are
        // decoded and opened in the app. Download links start an APK download, market links go to
        // the system, and app links go through the router. Anything else starts an update check
        // with a not-supported message.
        int linkType = AppHelper.getUrlType(url);
        switch (linkType) {
            case AppHelper.NETWORK_URL_TYPE: {
                WebActivity.start(activity, url);
                break;
            }
            case AppHelper.VIDEO_PLAYLIST_URL_TYPE: {
                openVideoPlaylist(activity, url);
                break;
            }
            case AppHelper.VIDEO_URL_TYPE: {
                openVideo(activity, url);
                break;
            }
            case AppHelper.DOWNLOAD_APP_URL_TYPE: {
                final String downloadUrl = url.replace("download://", "");
                // Same wifi-or-confirm flow as handleLaunchBundle type 2, except the toast is
                // shown after the enqueue call.
                if (AppHelper.isWifiConnected(activity)) {
                    AppHelper.downloadApp(activity, downloadUrl);
                    AppHelper.showCenterToastText(activity, "开始下载App", Toast.LENGTH_SHORT);
                } else {
                    MessageDialog msgDialog = new MessageDialog.MessageDialogBuilder()
                            .setLayoutId(R.layout.dialog_content)
                            .setTitle("提醒")
                            .setMessage("2G/3G/4G下载会耗费流量,确认继续下载吗？")
                            .setOkListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    DownloadQueue.getDefaultQueue().setAllowMobileNetwork(true);
                                    AppHelper.downloadApp(activity, downloadUrl);
                                    AppHelper.showCenterToastText(activity, "开始下载App", Toast.LENGTH_SHORT);
                                }
                            })
                            .create(activity);
                    msgDialog.show();
                }
                break;
            }
            case AppHelper.MARKET_URL_TYPE: {
                try {
                    Uri uri = Uri.parse(url);
                    Intent browser = new Intent("android.intent.action.VIEW", uri);
                    browser.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    browser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
                    // added above. Failures such as a missing store app are printed and ignored.
                    AppInfo.getApplication().startActivity(browser);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
            case AppHelper.APP_URL_TYPE: {
                // A null result means the router has no mapping for this URL, so the user is
                // offered an update instead.
                if (Routers.resolve(AppInfo.getApplication(), url) == null) {
                    UpgradeHelper.checkUpdate(activity, true, "当前版本不支持查看此内容，请升级到最新版本吧~");
                } else if (url.startsWith("ergedd://album/")) {
                    // Album links start the resolved intent with FLAG_ACTIVITY_NEW_TASK added,
                    // because the application context is not an Activity. Other mapped links are
                    // handed to Routers.open.
                    Intent intent = Routers.resolve(AppInfo.getApplication(), url);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppInfo.getApplication().startActivity(intent);
                } else {
                    Routers.open(AppInfo.getApplication(), url);
                }
                break;
            }
            case AppHelper.UNSUPPORTED_URL_TYPE:
            default:
                UpgradeHelper.checkUpdate(activity, true, "当前版本不支持查看此内容，请升级到最新版本吧~");
                break;
        }
    }

    private static void openVideoPlaylist(Context context, String videoPlaylistLink) {
        try {
            final String ENCODING = "utf-8";
            final String PREFIX = "ergedd://VideoPlaylist/";
            int startIndex = videoPlaylistLink.indexOf(PREFIX);
            startIndex += PREFIX.length();
            String videoPlaylistInfo = videoPlaylistLink.substring(startIndex);
            videoPlaylistInfo = URLDecoder.decode(videoPlaylistInfo, ENCODING);
            JSONObject json = new JSONObject(videoPlaylistInfo);
            int id = json.optInt("id");
            String name = json.optString("name");
            String image = json.optString("image");
            VideoPlayListActivity.start(context, id, name, image, -1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void openVideo(Context context, String videoLink) {
        // Decodes the payload the same way as openVideoPlaylist and also reads "resource". It
        // wraps the result in a one-item list that PlayerLauncher starts at index 0.
        try {
            final String ENCODING = "utf-8";
            final String PREFIX = "ergedd://Video/";
            int startIndex = videoLink.indexOf(PREFIX);
            startIndex += PREFIX.length();
            String videoInfo = videoLink.substring(startIndex);
            videoInfo = URLDecoder.decode(videoInfo, ENCODING);
            JSONObject json = new JSONObject(videoInfo);
            int id = json.optInt("id");
            String name = json.optString("name");
            String image = json.optString("image");
            String resource = json.optString("resource");
            List<VideoModel> videoList = new ArrayList<VideoModel>();
            VideoModel video = new VideoModel();
            video.setId(id);
            video.setName(name);
            video.setImage(image);
            video.setResource(resource);
            videoList.add(video);
            PlayerLauncher.start(context, videoList, 0, true, 0, "", VideoModel.Type.PLAYLIST, 9);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static boolean isAudioServiceRunning() {
        // Scans running services for one whose class name equals AudioPlayerService's.
        // Integer.MAX_VALUE asks for every entry the system will return.
        ActivityManager am = (ActivityManager) AppInfo.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> infoList = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : infoList) {
            if (AudioPlayerService.class.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static String getAppSignatureSha1() {
        // Takes the first signature, parses its bytes as an X.509 certificate, digests the
        // certificate's encoding with SHA-1 and formats the result as colon-separated upper-case
        // hex. A 20-byte digest gives 40 hex digits plus 19 colons, 59 characters in all. Null is
        // returned if the digest or encoding step throws.
        String appSha1 = null;

        PackageManager pm = AppInfo.getApplication().getPackageManager();
        String packageName = AppInfo.getApplication().getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Signature[] signatures = packageInfo.signatures;
        byte[] cert = signatures[0].toByteArray();
        InputStream input = new ByteArrayInputStream(cert);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (Exception e) {
            e.printStackTrace();
        }
        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(c.getEncoded());
            appSha1 = bytesToHexColon(publicKey);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }

        return appSha1;
    }

    private static String bytesToHexColon(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Integer.toHexString sign-extends negative bytes, so -1 yields "ffffffff" and only
            // its last two digits are kept; a single digit gets a leading zero. Example: [10, -1]
            // becomes "0A:FF".
            String hex = Integer.toHexString(bytes[i]);
            int len = hex.length();
            if (len == 1)
                hex = "0" + hex;
            if (len > 2)
                hex = hex.substring(len - 2, len);
            sb.append(hex.toUpperCase());
            if (i < bytes.length - 1)
                sb.append(':');
        }
        return sb.toString();
    }

    public static Exception getPlaybackException(ExoPlaybackException error) {
        // Returns the cause that matches the error's type. Null input, or a type outside the three
        // handled cases, gives null.
        Exception ex = null;
        if (error != null) {
            switch (error.type) {
                case ExoPlaybackException.TYPE_SOURCE:
                    ex = error.getSourceException();
                    break;
                case ExoPlaybackException.TYPE_RENDERER:
                    ex = error.getRendererException();
                    break;
                case ExoPlaybackException.TYPE_UNEXPECTED:
                    ex = error.getUnexpectedException();
                    break;
            }
        }
        return ex;
    }

    public static void initHttpCache() {
        // Clears the cache of RequestHelper's request queue, then opens an OkHttp disk cache in
        // the okhttpCache folder under the app cache directory with a 20 MiB cap. initialize sets
        // it up immediately, and an IOException is only printed.
        RequestHelper.getQueue().getCache().clear();
        File cacheDir = new File(AppInfo.getApplication().getCacheDir(), "okhttpCache");
        okhttp3.Cache cache = new okhttp3.Cache(cacheDir, 20 * 1024 * 1024);
        try {
            cache.initialize();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
