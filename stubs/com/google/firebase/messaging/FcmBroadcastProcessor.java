// Stand-in for firebase-messaging's FcmBroadcastProcessor task steps, named only by
// androidx.work.impl.model.SharedCallback (which the app never builds): they pass a finished task's outcome on.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

public final class FcmBroadcastProcessor {

    private FcmBroadcastProcessor() {
    }

    /** The task's result. */
    public static Object result(Task task) {
        return task.getResult();
    }

    /** The task's result, or null when it failed. */
    public static Object resultIfSuccessful(Task task) {
        return task.isSuccessful() ? task.getResult() : null;
    }
}
