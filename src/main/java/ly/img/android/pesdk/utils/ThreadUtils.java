package ly.img.android.pesdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The editor's threads: the Android main thread, and one worker thread on which sequenced tasks
 * run one after another in the order they were added.
 */
public class ThreadUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Worker worker = new Worker();

    public static Worker getWorker() {
        return worker;
    }

    public static boolean thisIsUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs the runnable now when called on the main thread, else posts it there. */
    public static void runOnMainThread(Runnable runnable) {
        if (thisIsUiThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /** Always posts the runnable to the main thread, so it runs after the current work. */
    public static void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static class Worker {
        private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "imgly-worker");
            thread.setDaemon(true);
            return thread;
        });

        public void addTask(SequencedThreadRunnable task) {
            executor.execute(task);
        }
    }

    /** A task for the main thread; invoke() schedules it. */
    public abstract static class MainThreadRunnable implements Runnable {
        public void invoke() {
            runOnMainThread(this);
        }
    }

    /** A worker task; tasks run one at a time, in the order added. invoke() schedules it. */
    public abstract static class SequencedThreadRunnable implements Runnable {
        public final String groupId;

        public SequencedThreadRunnable(String groupId) {
            this.groupId = groupId;
        }

        public void invoke() {
            worker.addTask(this);
        }
    }

    /** Lets one thread wait for a result that another thread hands over. */
    public static class ThreadSync {
        private final Object lock = new Object();
        private boolean running;
        private Object result;

        public void startJob() {
            synchronized (lock) {
                running = true;
                result = null;
            }
        }

        public void jobDone(Object result) {
            synchronized (lock) {
                this.result = result;
                running = false;
                lock.notifyAll();
            }
        }

        public Object waitForJob() {
            synchronized (lock) {
                while (running) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
                return result;
            }
        }
    }
}
