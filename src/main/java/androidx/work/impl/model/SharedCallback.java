/*
 * Groups four unrelated callback roles in one class: a Task continuation, a value transformer, a
 * library-version extractor and a dialog action. The dialog action keeps ActionCallback's
 * defaults, so pressing it does nothing. Each instance gets a type number at construction, and
 * every interface method switches on it. A type meant for one role still lands in the default
 * branch of the other methods. Results come straight from static helpers in FcmBroadcastProcessor,
 * Lists and FirebaseCommonRegistrar, and nothing besides type is stored.
 */
package androidx.work.impl.model;

import android.content.Context;

import callbacks.ActionCallback;

import com.google.android.datatransport.Transformer;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.util.List;

// Shared implementation of several callbacks; the value of type selects which body runs.
public final class SharedCallback implements ActionCallback, LibraryVersionComponent.VersionExtractor, Continuation, Transformer {
    /**
     * Fixed at construction; it decides which branch each of the interface methods takes on this
     * instance.
     */
    public final int type;

    /**
     * Any int is accepted; a value with no case of its own takes each method's default branch.
     */
    public SharedCallback(final int type) {
        this.type = type;
    }

    @Override
    public Object then(final Task task) {
        // Only type 5 calls resultIfSuccessful; every other value, including ones meant for the
        // other interfaces, calls result.
        switch (this.type) {
            case 5: {
                return FcmBroadcastProcessor.resultIfSuccessful(task);
            }
            default: {
                return FcmBroadcastProcessor.result(task);
            }
        }
    }

    @Override
    public Object apply(final Object o) {
        // Only type 0 treats the input as a List; any other value casts it to
        // MessagingClientEventExtension and throws ClassCastException on another type.
        switch (this.type) {
            case 0: {
                // A null input comes back as null from copyOf instead of failing.
                return Lists.copyOf((List) o);
            }
            default: {
                return ((MessagingClientEventExtension) o).toByteArray();
            }
        }
    }

    @Override
    public String extract(final Object o) {
        // The cast comes before the switch, so every type expects a Context here.
        final Context context = (Context) o;
        switch (this.type) {
            case 3: {
                return FirebaseCommonRegistrar.installerPackage(context);
            }
            case 2: {
                return FirebaseCommonRegistrar.minSdkVersion(context);
            }
            case 1: {
                return FirebaseCommonRegistrar.deviceKind(context);
            }
            default: {
                // Type 0, and every value other than 1, 2 and 3, yields the target SDK version.
                return FirebaseCommonRegistrar.targetSdkVersion(context);
            }
        }
    }
}
