/*
 * Counter contract: set a limit, consume amounts, then ask whether it is exhausted.
 */
package com.lorvevia.ergedd.stats;

import android.content.Context;

public interface ImpressionLimit {
    void consume(Context context, long cnt);
    boolean isExhausted(Context context);
    void setLimit(Context context, long cnt);
}
