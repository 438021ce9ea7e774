/*
 * Offers two ways to run work. MainHandlerExecutor posts runnables to the main thread's looper.
 * executeOnTaskThread hands them to a serial executor that runs them one after another on the
 * supplied background executor.
 */
package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.utils.SerialExecutorImpl;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class MainThreadTaskExecutor implements TaskExecutor {
   public final Handler mainHandler;
   public final MainHandlerExecutor mainExecutor;
   public final SerialExecutorImpl serialExecutor;

   public MainThreadTaskExecutor(ExecutorService backgroundExecutor) {
      this.mainHandler = new Handler(Looper.getMainLooper());
      this.mainExecutor = new MainThreadTaskExecutor.MainHandlerExecutor();
      this.serialExecutor = new SerialExecutorImpl(backgroundExecutor);
   }

   /**
    * Tasks run in submission order, and each one starts only after the previous one finishes, even
    * if the background pool has several threads.
    */
   public final void executeOnTaskThread(Runnable runnable) {
      this.serialExecutor.execute(runnable);
   }

   // Posts tasks to the main thread's looper.
   public final class MainHandlerExecutor implements Executor {
      @Override
      public final void execute(Runnable runnable) {
         MainThreadTaskExecutor.this.mainHandler.post(runnable);
      }
   }
}
