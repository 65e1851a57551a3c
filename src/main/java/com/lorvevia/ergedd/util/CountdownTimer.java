/*
 * Counts down on the elapsed-realtime clock by posting messages to a Handler. start records the
 * finish time and posts one message, and each handled message either finishes, waits out a
 * remainder shorter than one interval, or calls onTick and schedules the next. start, cancel and
 * message handling lock the same instance, so callbacks run under that lock.
 */
package com.lorvevia.ergedd.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountdownTimer {

    private final long millisInFuture;
    private final long countDownInterval;

    private long finishTimeMillis;
    private boolean cancelled = false;
    private boolean running = false;

	public CountdownTimer(long millisInFuture, long countDownInterval) {
		this.millisInFuture = millisInFuture;
		this.countDownInterval = countDownInterval;
	}

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public final synchronized void cancel() {
        cancelled = true;
        running = false;
        handler.removeMessages(MSG);
    }

    public final synchronized CountdownTimer start() {
        cancelled = false;
        running = true;
        // A zero or negative duration calls onFinish at once, inside start, with no tick.
        if (millisInFuture <= 0) {
            running = false;
            onFinish();
        } else {
            finishTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
            handler.sendMessage(handler.obtainMessage(MSG));
        }
        return this;
    }

    public boolean isRunning() {
        return running;
    }

    private static final int MSG = 1;

    /**
     * Created without a looper argument, so it posts to the looper of the thread that constructs
     * the timer.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (CountdownTimer.this) {
                if (cancelled) {
                    return;
                }

                final long millisLeft = finishTimeMillis - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    running = false;
                    onFinish();
                } else if (millisLeft < countDownInterval) {
                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();
                    while (delay < 0) delay += countDownInterval;
					// Example: interval 1000, a tick started at 5000 and onTick ran until 7300, so
					// delay is -1300; two additions give 700, which skips the missed ticks and
					// keeps the original phase.
					sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}
