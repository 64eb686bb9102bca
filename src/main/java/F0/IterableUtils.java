/*
 * Helpers that turn any Iterable into a comma-joined string or a List. joinAll appends each
 * element through AppendableUtils.appendElement and puts a comma before every element after the
 * first. toList picks an empty list, a single-element list or an ArrayList according to size.
 */
package F0;

import A.AppendableUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class IterableUtils extends IterableUtilsBase {
    public static String joinAll(Iterable iterable) throws IOException {
        M0.ExceptionReporter.checkNotNullParameter(iterable, "<this>");
        StringBuilder stringBuilder = new StringBuilder();

        int count = 0;

        stringBuilder.append("");
        for (Object element : iterable) {
            // The counter rises before the test, so [a, b, c] gives a,b,c and an empty iterable
            // gives an empty string.
            if (++count > 1) {
                stringBuilder.append(",");
            }
            AppendableUtils.appendElement(stringBuilder, element);
        }
        stringBuilder.append("");
        final String s = stringBuilder.toString();
        M0.ExceptionReporter.checkNotNullExpressionValue(s, "joinTo(StringBuilder(), \u2026ed, transform).toString()");
        return s;
    }

    public static List toList(Iterable iterable) {
        M0.ExceptionReporter.checkNotNullParameter(iterable, "<this>");
        // Collections are sized without iterating. Size 0 returns the shared Lists.EMPTY and size
        // 1 a singletonList of the first element, read with get(0) for lists. Larger sizes get a
        // fresh ArrayList copy.
        if (iterable instanceof Collection) {
            final Collection collection = (Collection)iterable;
            switch (collection.size()) {
                case 0: {
                    return Lists.EMPTY;
                }
                case 1: {
                    final List singletonList = Collections.singletonList((iterable instanceof List) ? ((List)iterable).get(0) : iterable.iterator().next());
                    M0.ExceptionReporter.checkNotNullExpressionValue(singletonList, "singletonList(element)");
                    return singletonList;
                }
                default:
                    return new ArrayList<>(collection);
            }
        } else {
            // Other iterables are first drained into an ArrayList. Sizes 0 and 1 then become
            // Lists.EMPTY or a singletonList, and longer lists are returned as built.
            final ArrayList<Object> list;
            if (iterable instanceof Collection) {
                list = new ArrayList<Object>((Collection)iterable);
            } else {
                list = new ArrayList<Object>();
                for (final Object next : iterable) {
                    list.add(next);
                }
            }
            switch (list.size()) {
                case 0: {
                    return Lists.EMPTY;
                }
                case 1: {
                    final List singletonList2 = Collections.singletonList(list.get(0));
                    M0.ExceptionReporter.checkNotNullExpressionValue(singletonList2, "singletonList(element)");
                    return singletonList2;
                }
                default:
                    return list;
            }
        }
    }
}
