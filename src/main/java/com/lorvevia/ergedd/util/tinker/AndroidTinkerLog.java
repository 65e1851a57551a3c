/*
 * Routes Tinker's log calls to Android Log and filters them by a static level that is fixed at 0
 * here, so every level gets printed. Each method runs String.format on the message only when
 * arguments are given.
 */
package com.lorvevia.ergedd.util.tinker;

import android.util.Log;

import com.tencent.tinker.lib.util.TinkerLog;

public class AndroidTinkerLog implements TinkerLog.TinkerLogImp {

    /**
     * Each method prints when logLevel is at or below its threshold (v 0, d 1, i 2, w 3, e 4); a
     * level of 2 would drop v and d.
     */
    private static int logLevel = 0;

    @Override
    public void v(String tag, String msg, Object... objects) {
        if (logLevel <= 0) {
            Log.v(tag, objects != null ? String.format(msg, objects) : msg);
        }
    }

    @Override
    public void i(String tag, String msg, Object... objects) {
        if (logLevel <= 2) {
            Log.i(tag, objects != null ? String.format(msg, objects) : msg);
        }
    }

    @Override
    public void w(String tag, String msg, Object... objects) {
        if (logLevel <= 3) {
            Log.w(tag, objects != null ? String.format(msg, objects) : msg);
        }
    }

    @Override
    public void d(String tag, String msg, Object... objects) {
        if (logLevel <= 1) {
            Log.d(tag, objects != null ? String.format(msg, objects) : msg);
        }
    }

    @Override
    public void e(String tag, String msg, Object... objects) {
        if (logLevel <= 4) {
            Log.e(tag, objects != null ? String.format(msg, objects) : msg);
        }
    }

    @Override
    public void printErrStackTrace(String tag, Throwable tr, String format, Object... objects) {

        // Unlike the others this method ignores logLevel; a null format becomes an empty string,
        // and the stack trace is appended after two spaces.
        String log = format == null ? "" : format;
        if (objects != null) {
            log = String.format(log, objects);
        }

        log += "  " + Log.getStackTraceString(tr);
        Log.e(tag, log);
    }
}
