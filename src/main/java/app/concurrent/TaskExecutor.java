package app.concurrent;

/**
 * Runs background work on a task thread (MainThreadTaskExecutor).
 */
public interface TaskExecutor {
    void executeOnTaskThread(Runnable runnable);
}
