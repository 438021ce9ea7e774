package com.fenriro.sdk.core.threads;

import android.os.Handler;
import android.os.Looper;

/**
 * A thread with its own looper. Its handler is made on the thread by constructHandler; preRunInit
 * runs before the loop and postRunClear after shutdown() ends it. startAndGetHandler starts the
 * thread and waits until the handler is ready.
 */
public abstract class BaseWorkThread<H extends Handler> extends Thread {
    private final Object mReadyLock = new Object();
    protected volatile boolean mReady = false;
    protected H mHandler;

    public BaseWorkThread(String name) {
        super(name);
    }

    public abstract H constructHandler();

    public void preRunInit() {
    }

    public void postRunClear() {
    }

    @Override
    public void run() {
        Looper.prepare();
        mHandler = constructHandler();
        try {
            preRunInit();
        } finally {
            synchronized (mReadyLock) {
                mReady = true;
                mReadyLock.notifyAll();
            }
        }
        Looper.loop();
        postRunClear();
        mReady = false;
    }

    public void waitUntilReady() {
        synchronized (mReadyLock) {
            while (!mReady) {
                try {
                    mReadyLock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    public H startAndGetHandler() {
        start();
        waitUntilReady();
        return mHandler;
    }

    public H getHandler() {
        return mHandler;
    }

    /**
     * Stops this thread's looper once the messages already queued are handled, and drops the handler.
     */
    public void releaseHandler() {
        if (mHandler != null) {
            mHandler.getLooper().quitSafely();
            mHandler = null;
        }
    }

    public boolean isReady() {
        return mReady;
    }

    /** Ends the loop; called on this thread. */
    public void shutdown() {
        Looper looper = Looper.myLooper();
        if (looper != null) {
            looper.quit();
        }
    }
}
