package com.lorvevia.ergedd.stats;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The timed sleep timer's budget: AmountLimit spends the elapsed time (the song-count timer,
 * StepLimit, runs in AudioTest).
 */
public class SleepTimerLimitTest {

    @Test
    public void amountLimitSpendsTheElapsedTime() {
        ImpressionLimit limit = new AmountLimit();
        limit.setLimit(null, 10);
        limit.consume(null, 4);
        limit.consume(null, 5);
        assertFalse(limit.isExhausted(null));
        limit.consume(null, 1);
        assertTrue(limit.isExhausted(null));
    }
}
