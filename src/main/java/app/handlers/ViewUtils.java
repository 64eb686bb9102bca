/*
 * Stateless static helpers shared by the handlers. They map indices, scale numbers and tag
 * protobuf field descriptors. They also build strings, read resources, colour buttons, compare a
 * preference, and raise a null-parameter error that names the calling method.
 */
package app.handlers;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.lantevo.crossings.MainActivity;

import java.util.Arrays;
import java.util.List;

import M0.ExceptionReporter;

public abstract class ViewUtils {
    /**
     * Maps 1 to 4 onto 0 to 3 and 5 to 11 onto 7 to 13, so results 4 to 6 never occur; for
     * example, 5 gives 7. Any input outside 1 to 11, including 0, reaches throw null, which raises
     * a NullPointerException.
     */
    public static int mapIndex(int index) {
        switch (index) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 7;
            case 6:
                return 8;
            case 7:
                return 9;
            case 8:
                return 10;
            case 9:
                return 11;
            case 10:
                return 12;
            case 11:
                return 13;
        }
        throw null;
    }

    /**
     * Shifts so that min lands on offset, then scales the distance: value 5, min 2, scale 3,
     * offset 1 gives (5 - 2) * 3 + 1 = 10.
     */
    public static float scaleAndOffset(float value, float min, float scale, float offset) {
        return (value - min) * scale + offset;
    }

    /**
     * Adds an AtProtobuf property carrying the tag number to the builder, then builds the
     * descriptor.
     */
    public static FieldDescriptor withTag(int tag, FieldDescriptor.Builder builder) {
        return builder.withProperty(AtProtobuf.builder().tag(tag).build()).build();
    }

    public static String appendInt(int num, String prefix) {
        return new StringBuilder(prefix).append(num).toString();
    }

    /**
     * Appends the view, its adapter, layout manager and context in toString form, and returns the
     * builder's whole text, including anything the caller put in before.
     */
    public static String appendExceptionLabel(RecyclerView rv, StringBuilder sb) {
        sb.append(" " + rv + ", adapter:" + rv.getAdapter() + ", layout:" + rv.getLayoutManager() + ", context:" + rv.getContext());
        return sb.toString();
    }

    /**
     * A null fragment is appended by StringBuilder as the text "null", not rejected.
     */
    public static String concatWithFragment(String prefix, Fragment fragment, String suffix) {
        return new StringBuilder(prefix).append(fragment).append(suffix).toString();
    }

    public static String concat(String prefix, String suffix) {
        return new StringBuilder(prefix).append(suffix).toString();
    }

    public static String concat3(String prefix, String middle, String suffix) {
        return new StringBuilder(prefix).append(middle).append(suffix).toString();
    }

    /**
     * Changes the caller's builder as well as returning its full text.
     */
    public static String appendBoth(StringBuilder sb, String str1, String str2) {
        sb.append(str1);
        sb.append(str2);
        return sb.toString();
    }

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder newBuilderPair(String s1, String s2) {
        return new StringBuilder().append(s1).append(s2);
    }

    public static StringBuilder newBuilderTriple(String prefix, String middle, String suffix) {
        return new StringBuilder(prefix).append(middle).append(suffix);
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the resource array, so add or remove throws
     * UnsupportedOperationException.
     */
    public static List stringArrayAsList(Activity activity, int resId) {
        return Arrays.asList(activity.getResources().getStringArray(resId));
    }

    // Throws a NullPointerException naming the first caller outside ViewUtils
    public static void checkParameter(int paramCount, String paramName) {
        // Only a count of zero throws; any other value returns at once.
        if (paramCount == 0) {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            String reporterName = ViewUtils.class.getName();
            int i = 0;
            // The first loop skips frames above ViewUtils, such as Thread.getStackTrace itself.
            // The second skips ViewUtils' own frames, so i stops at the first frame of another
            // class.
            while (!stackTrace[i].getClassName().equals(reporterName)) {
                i++;
            }
            while (stackTrace[i].getClassName().equals(reporterName)) {
                i++;
            }
            StackTraceElement caller = stackTrace[i];
            String message = "Parameter specified as non-null is null: method " + caller.getClassName() + "." + caller.getMethodName() + ", parameter " + paramName;
            NullPointerException ex = new NullPointerException(message);
            ExceptionReporter.trimStackTrace(ex);
            throw ex;
        }
    }

    /**
     * Returns nothing; the caller reads the result from sb, which now ends with the resource text
     * followed by suffix.
     */
    public static void appendString(Activity activity, int resId, StringBuilder sb, String suffix) {
        sb.append(activity.getString(resId));
        sb.append(suffix);
    }

    public static void setButtonBackground(MainActivity activity, int colorRes, Button button) {
        int color = activity.getResources().getColor(colorRes);
        button.setBackgroundColor(color);
    }

    /**
     * Only the stored value is lower-cased, so expected must already be lower case: stored "AR"
     * matches "ar" but never "AR".
     */
    public static boolean prefEquals(SharedPreferences prefs, String key, String defValue, String expected) {
        String stored = prefs.getString(key, defValue);
        String lower = stored.toLowerCase();
        return lower.equals(expected);
    }

    public static String concatStrings(String str1, String str2) {
        return str1 + str2;
    }

    public static void setButtonTextColor(MainActivity activity, int colorRes, Button button) {
        int color = activity.getResources().getColor(colorRes);
        button.setTextColor(color);
    }
}
