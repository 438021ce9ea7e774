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
    private static final Worker workerInstance = new Worker();

    /** The worker thread's queue (also {@link #getWorker()}). */
    public static final Worker worker = workerInstance;

    public static Worker getWorker() {
        return workerInstance;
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

    /** Runs the block on the main thread and returns its result, waiting for it when called elsewhere. */
    public static <T> T syncWithMainThread(kotlin.jvm.functions.Function0<T> block) {
        if (thisIsUiThread()) {
            return block.invoke();
        }
        ThreadSync sync = new ThreadSync();
        sync.startJob();
        mainHandler.post(() -> sync.jobDone(block.invoke()));
        @SuppressWarnings("unchecked") T result = (T) sync.waitForJob();
        return result;
    }

    private static int glRenderUsers;

    /** Marks the GL render thread as in use, so it is kept until released. */
    public static synchronized void acquireGlRender() {
        glRenderUsers++;
    }

    public static synchronized void saveReleaseGlRender() {
        if (glRenderUsers > 0) {
            glRenderUsers--;
        }
    }

    /** The GL render thread, if one runs; none does while OpenGL is a stand-in. */
    public static ly.img.android.opengl.egl.GLThread getGlRenderIfExists() {
        return null;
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
            workerInstance.addTask(this);
        }
    }

    /** A worker task of which only the newest request runs: a pending one is replaced. */
    public abstract static class ReplaceThreadRunnable implements Runnable {
        private static final java.util.Map<String, ReplaceThreadRunnable> pendingIds = new java.util.concurrent.ConcurrentHashMap<>();
        public final String id;

        public ReplaceThreadRunnable(String id) {
            this.id = id;
        }

        public void invoke() {
            if (pendingIds.put(id, this) == null) {
                workerInstance.addTask(new SequencedThreadRunnable(id) {
                    @Override
                    public void run() {
                        ReplaceThreadRunnable latest = pendingIds.remove(id);
                        latest.run();
                    }
                });
            }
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
