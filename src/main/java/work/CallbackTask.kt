/*
 * Runnable that dispatches on taskType: 0 calls c on self with extra, and any other value casts
 * self and calls a.
 */
package work

import app.core.l_2
import app.core.o_2

internal class CallbackTask(private val taskType: Int, private val self: Any, private val extra: Any) : Runnable {
  override fun run() {
    when (taskType) {
      0 -> (self as l_2).c(extra as o_2)
      else -> {
        val callback = self as kq.b0_2.a_2
        (callback as kq.b0_2.b_2).a()
      }
    }
  }
}
