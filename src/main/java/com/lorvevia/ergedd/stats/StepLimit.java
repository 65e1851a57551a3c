/*
 * Counts down by consume calls, where each positive amount takes off one whatever its size. A
 * limit of 2 then consume(100) leaves 1, and it is exhausted at zero.
 */
package com.lorvevia.ergedd.stats;

import android.content.Context;

public class StepLimit implements ImpressionLimit {
    private long remaining;

    @Override
    public void consume(Context context, long cnt) {
        remaining -= cnt > 0 ? 1 : 0;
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
