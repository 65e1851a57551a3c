// Stand-in for the launcher SDK's ph.sdk.launcher.LaunchHelper.
package ph.sdk.launcher;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Set up when the entry activity attaches its context; takes the back key from it. This stand-in
 * has nothing to show on back, so it closes the activity.
 */
public class LaunchHelper {

    private static final String TAG = "LaunchHelper";

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void onBackKey(Context context, Activity activity, int type) {
        Log.i(TAG, "onBackKey " + type);
        activity.finish();
    }
}
