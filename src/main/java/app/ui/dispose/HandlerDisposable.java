/*
 * Cancels a runnable previously posted to a view: dispose removes any pending callbacks for that
 * task.
 */
package app.ui.dispose;

import android.view.View;

import kotlinx.coroutines.DisposableHandle;

public final class HandlerDisposable implements DisposableHandle {
   public final View view;
   public final Runnable task;

   public HandlerDisposable(View view, Runnable task) {
      this.view = view;
      this.task = task;
   }

   @Override
   public final void dispose() {
      // Has no effect if the task has already run or was never posted.
      this.view.removeCallbacks(this.task);
   }
}
