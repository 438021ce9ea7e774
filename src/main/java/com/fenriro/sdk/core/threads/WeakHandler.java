package com.fenriro.sdk.core.threads;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * A handler on the current thread's looper that refers to its work thread weakly, so that a
 * pending message does not keep a finished thread alive.
 */
public class WeakHandler<T> extends Handler {
    private final WeakReference<T> mThread;

    public WeakHandler(T thread) {
        super(Looper.myLooper());
        mThread = new WeakReference<>(thread);
    }

    /**
     * A boolean packed into a message argument, and read back by {@link #getBooleanFromInt}.
     */
    public static int getIntForBoolean(boolean value) {
        return value ? 1 : 0;
    }

    public static boolean getBooleanFromInt(int value) {
        return value != 0;
    }

    /**
     * A long split over the two int arguments of a message, and joined by {@link #getLongFromInts}.
     */
    public static int getLongHighBits(long value) {
        return (int) (value >>> 32);
    }

    public static int getLongLowBits(long value) {
        return (int) value;
    }

    public static long getLongFromInts(int high, int low) {
        return ((long) high << 32) | (low & 0xFFFFFFFFL);
    }

    public T getThread() {
        return mThread.get();
    }
}
