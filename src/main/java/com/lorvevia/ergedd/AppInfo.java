/*
 * Keeps the Application in a static field and answers fixed build-flag checks and whether this
 * package owns the most recent task.
 */
package com.lorvevia.ergedd;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.util.List;

public class AppInfo {

    /**
     * Null until setApplication runs; isAppOnTop dereferences it, so setApplication must come
     * first.
     */
    private static Application application;

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        AppInfo.application = application;
    }

    /**
     * Both operands are literals, so the result is fixed: only isEnglish returns true here.
     */
    public static boolean isErgedd() {
        return "com.lorvevia.english".equals("com.lorvevia.ergedd");
    }

    public static boolean isGooglePlay() {
        return "com.lorvevia.english".equals("com.lorvevia.ergedd.gp");
    }

    public static boolean isEnglish() {
        return "com.lorvevia.english".equals("com.lorvevia.english");
    }

    public static boolean isBabybusVideo() {
        return "com.lorvevia.english".equals("com.sinyee.babybus.video");
    }

    public static boolean isAppOnTop() {
        ActivityManager am = ((ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE));

        String packageName = getApplication().getPackageName();

        // Asks for at most one task, the most recent, and returns true only if its base activity
        // belongs to this package.
        List<ActivityManager.RunningTaskInfo> task = am.getRunningTasks(1);
        if (task != null && task.size() > 0) {
            ActivityManager.RunningTaskInfo runningTaskInfo = task.get(0);
            if (runningTaskInfo != null && runningTaskInfo.baseActivity.getPackageName().equals(packageName)) {
                return true;
            }
        }

        return false;
    }
}
