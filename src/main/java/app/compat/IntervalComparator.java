/*
 * Orders Pair objects holding two Numbers by their span, second minus first, with shorter spans
 * first.
 */
package app.compat;

import android.util.Pair;

import java.util.Comparator;

public final class IntervalComparator implements Comparator {

    @Override
    public final int compare(Object left, Object right) {
        Pair a = (Pair) left;
        Pair b = (Pair) right;

        // Example: (2,5) spans 3 and (0,10) spans 10, so 3 - 10 = -7 puts (2,5) first.
        return (((Number) a.second).intValue() - ((Number) a.first).intValue()) - (((Number) b.second).intValue() - ((Number) b.first).intValue());
    }
}
