// Stand-in for ActivityRouter's Routers (com.github.mzule.activityrouter.router): routes through the manifest's intent-filters.
package com.github.mzule.activityrouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

/**
 * Maps an app URL such as ergedd://album/12 to the activity of this app whose intent-filter
 * takes that scheme and host (android.intent.action.VIEW), with the URL as the intent's data.
 */
public class Routers {

    /** The intent that opens the URL, or null when no activity of this app takes it. */
    public static Intent resolve(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, 0);
        if (matches == null || matches.isEmpty()) {
            return null;
        }
        intent.setClassName(context, matches.get(0).activityInfo.name);
        return intent;
    }

    /** Starts the activity for the URL; false when nothing matches. */
    public static boolean open(Context context, String url) {
        Intent intent = resolve(context, url);
        if (intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
