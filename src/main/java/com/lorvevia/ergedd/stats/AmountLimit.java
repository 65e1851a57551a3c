/*
 * Counts down by each consumed amount and is exhausted at zero or below, as it is before any
 * setLimit. A limit of 5 then two consumes of 3 leaves -1.
 */
package com.lorvevia.ergedd.stats;

import android.content.Context;

public class AmountLimit implements ImpressionLimit {
    private long remaining;

    @Override
    public void consume(Context context, long cnt) {
        remaining -= cnt;
    }

    @Override
    public boolean isExhausted(Context context) {
        return remaining <= 0;
    }

    @Override
    public void setLimit(Context context, long cnt) {
        remaining = cnt;
    }
}
