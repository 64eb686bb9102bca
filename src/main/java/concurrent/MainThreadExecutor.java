/*
 * Runs tasks on a Handler. The no-argument constructor binds the main looper and sets mode 0,
 * which posts the task and ignores the result. The Handler constructor sets mode 1, which rejects
 * a null task up front and throws RejectedExecutionException when the post is refused.
 */
package concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class MainThreadExecutor implements Executor {
    public final int mode;
    public final Handler handler;

    public MainThreadExecutor() {
        this.mode = 0;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        switch (this.mode) {
            case 0:
                this.handler.post(runnable);
                return;
            default:
                Objects.requireNonNull(runnable);
                Handler handler = this.handler;
                StringBuilder sb = new StringBuilder();
                // post returns false when the message cannot be queued, such as when the looper is
                // quitting; the exception message names the handler.
                if (handler.post(runnable)) {
                    return;
                }
                sb.append(handler);
                sb.append(" is shutting down");
                throw new RejectedExecutionException(sb.toString());
        }
    }

    public MainThreadExecutor(Handler handler) {
        this.mode = 1;
        this.handler = handler;
    }
}
