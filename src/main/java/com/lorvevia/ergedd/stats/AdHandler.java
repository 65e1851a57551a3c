/*
 * Base of a chain of ad handlers. dispatch renders with the first handler whose canShow is true
 * and otherwise passes the call to the next one. If no handler accepts, nothing is rendered.
 */
package com.lorvevia.ergedd.stats;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class AdHandler {
    private AdHandler next;
    public void setNext(AdHandler next) {
        this.next = next;
    }

    public void dispatch(View view, ViewGroup container, Context context, AdCallback cb) {
        if (canShow(context)) {
            render(view, container, context, cb);
        } else if (next != null) {
            next.dispatch(view, container, context, cb);
        }
    }

    public abstract boolean canShow(Context context);
    public abstract void render(View view, ViewGroup container, Context context, AdCallback cb);

    public interface AdCallback {
    }
}
