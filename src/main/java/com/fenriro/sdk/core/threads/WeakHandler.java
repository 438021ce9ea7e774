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

    public T getThread() {
        return mThread.get();
    }
}
