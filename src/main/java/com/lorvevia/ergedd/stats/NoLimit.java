/*
 * A limit that ignores consume and setLimit and is never exhausted, whatever counts it is given.
 */
package com.lorvevia.ergedd.stats;

import android.content.Context;

public class NoLimit implements ImpressionLimit {
    @Override
    public void consume(Context context, long cnt) {
    }

    @Override
    public boolean isExhausted(Context context) {
        return false;
    }

    @Override
    public void setLimit(Context context, long cnt) {
    }
}
