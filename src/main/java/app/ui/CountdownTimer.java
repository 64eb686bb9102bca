/*
 * An abstract countdown that subclasses complete with onTick and onFinish. start records an
 * absolute deadline and posts message 1 to its TimerHandler, which drives the ticks from then on.
 * The mutable fields are shared with that handler, and both sides read them under the timer's
 * lock.
 */
package app.ui;

import android.os.SystemClock;

public abstract class CountdownTimer {
    public final boolean active;
    public final TimerHandler handler;
    public long pendingMillis;
    public long targetTime;
    public final long tickInterval;
    public long totalMillis;

    public CountdownTimer(long totalMillis) {
        this.handler = new TimerHandler(this);
        this.totalMillis = totalMillis;
        this.tickInterval = 1000;
        this.active = true;
    }

    public abstract void onFinish();

    public abstract void onTick(long millisUntilFinished);

    public final synchronized void start() {
        // A zero or negative total calls onFinish at once; pendingMillis then stays 0, so no
        // message is sent.
        if (this.totalMillis <= 0) {
            onFinish();
        } else {
            this.pendingMillis = this.totalMillis;
        }
        if (this.active && this.pendingMillis > 0) {
            this.totalMillis = this.pendingMillis;
            this.targetTime = SystemClock.elapsedRealtime() + this.totalMillis;
            this.handler.sendMessage(this.handler.obtainMessage(1));
            // Clearing pendingMillis makes the handler compute the time left from targetTime; for
            // example, start with 5000 sets targetTime to now + 5000.
            this.pendingMillis = 0L;
        }
    }
}
