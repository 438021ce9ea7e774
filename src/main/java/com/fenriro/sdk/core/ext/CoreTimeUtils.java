/*
 * Static conversions that multiply or divide by powers of 1000; integer divisions truncate toward
 * zero, so 1999 us gives 1 ms, and long products wrap past Long.MAX_VALUE.
 */
package com.fenriro.sdk.core.ext;

import java.util.Locale;

/**
 * Conversions between the time units used by codecs (us, ns), players (ms) and effects (s).
 */
public final class CoreTimeUtils {
    private CoreTimeUtils() {
    }

    public static long micro2milli(long us) {
        return us / 1000L;
    }

    public static int micro2milli(int us) {
        return us / 1000;
    }

    public static long milli2micro(long ms) {
        return ms * 1000L;
    }

    /**
     * Multiplying by a long literal widens the int first, so 3_000_000 ms gives 3_000_000_000 us
     * without int overflow.
     */
    public static long milli2micro(int ms) {
        return ms * 1000L;
    }

    public static long milli2nano(long ms) {
        return ms * 1_000_000L;
    }

    public static long milli2nano(int ms) {
        return ms * 1_000_000L;
    }

    public static double milli2sec(long ms) {
        return ms / 1000.0;
    }

    public static double milli2sec(int ms) {
        return ms / 1000.0;
    }

    public static long micro2nano(long us) {
        return us * 1000L;
    }

    public static long nano2micro(long ns) {
        return ns / 1000L;
    }

    /**
     * The quotient is cast to int, so more than Integer.MAX_VALUE ms wraps.
     */
    public static int nano2milli(long ns) {
        return (int) (ns / 1_000_000L);
    }

    public static double nano2sec(long ns) {
        return ns / 1_000_000_000.0;
    }

    public static long second2nano(double sec) {
        return (long) (sec * 1_000_000_000L);
    }

    public static long second2micro(double sec) {
        return (long) (sec * 1_000_000L);
    }

    /**
     * Locale.US keeps a dot as decimal mark; 1_234_567 ns prints as 1.235 ms.
     */
    public static String formatNsToMs(long ns) {
        return String.format(Locale.US, "%.3f ms", ns / 1_000_000.0);
    }
}
