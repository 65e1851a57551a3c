package com.lorvevia.ergedd.stats;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The sleep timer's budgets: StepLimit counts songs, AmountLimit counts elapsed time. */
public class SleepTimerLimitTest {

    @Test
    public void stepLimitStopsAfterTheGivenNumberOfSongs() {
        ImpressionLimit limit = new StepLimit();
        limit.setLimit(null, 3);
        limit.consume(null, 1);
        limit.consume(null, 5);
        limit.consume(null, 0);
        assertFalse(limit.isExhausted(null));
        limit.consume(null, 1);
        assertTrue(limit.isExhausted(null));
    }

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
