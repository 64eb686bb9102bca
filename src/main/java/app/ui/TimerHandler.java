/*
 * Drives a CountdownTimer through message code 1. Each message computes the time left and then
 * either finishes, waits out the remainder, or calls onTick and schedules the next message one
 * interval later. The whole step holds the timer's lock, so it cannot interleave with start.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public final class TimerHandler extends Handler {
    public final CountdownTimer timer;

    public TimerHandler(CountdownTimer countdownTimer) {
        this.timer = countdownTimer;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        synchronized (this.timer) {
            CountdownTimer countdownTimer = this.timer;
            long timeLeft = countdownTimer.pendingMillis;
            // A positive pendingMillis is used as it is; otherwise the time left is taken from the
            // deadline and clamped at 0.
            if (timeLeft <= 0) {
                timeLeft = countdownTimer.targetTime - SystemClock.elapsedRealtime();
                if (timeLeft < 0) {
                    timeLeft = 0;
                }
            }
            if (timeLeft <= 0) {
                this.timer.handler.removeMessages(1);
                this.timer.onFinish();
            } else if (timeLeft < this.timer.tickInterval) {
                sendMessageDelayed(obtainMessage(1), timeLeft);
            } else {
                long tickStart = SystemClock.elapsedRealtime();
                this.timer.onTick(timeLeft);
                // Subtract the time spent in onTick; skip whole intervals if it took longer than one.
                long delay = (this.timer.tickInterval - (SystemClock.elapsedRealtime() - tickStart));
                // Example: if onTick took 250 ms the delay is 750; if it took 2300 ms the delay
                // goes from -1300 to -300 to 700.
                while (delay < 0) {
                    delay += this.timer.tickInterval;
                }
                sendMessageDelayed(obtainMessage(1), delay);
            }
        }
    }
}
