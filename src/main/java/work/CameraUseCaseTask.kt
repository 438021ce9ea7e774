/*
 * Runnable dispatching on taskType among three unrelated jobs. Type 0 removes the listed use cases
 * from the camera's attach map, then reacts to what remains, ending in a state-dependent close
 * sequence when nothing is left. Type 1 forwards extra to self.b. Other types call lq.l_2.a unless
 * gr.a_2.b reports the guard class, routing any throwable to gr.a_2.a.
 */
package work

import android.text.TextUtils
import app.core.u2_2
import app.core.w_2
import work.l0_2
import work.m0_2
import z.w2_2
import z.y1_2

internal class CameraUseCaseTask(private val taskType: Int, private val self: Any, private val extra: Any) : Runnable {
  override fun run() {
    when (taskType) {
      0 -> {
        val camera = self as l0_2
        @Suppress("UNCHECKED_CAST")
        val useCaseInfos = extra as List<l0_2.e_2>
        val detachedNames = ArrayList<String>()
        var previewDetached = false
        for (info in useCaseInfos) {
          val attachState = camera.a
          val name = info.d()
          val attachInfos = attachState.b
          // An entry counts only when its name is in the map and its c flag is true; absent names
          // are skipped.
          if (if (!attachInfos.containsKey(name)) false else (attachInfos.get(name) as u2_2.a_2).c) {
            camera.a.b.remove(info.d())
            detachedNames.add(info.d())
            // Any removed entry whose class is y1_2 sets previewDetached for the check below.
            if (info.e() == y1_2::class.java) {
              previewDetached = true
            }
          }
        }
        // Everything after this runs only if at least one use case was removed.
        if (!detachedNames.isEmpty()) {
          camera.q("Use cases [" + TextUtils.join(", ", detachedNames) + "] now DETACHED for camera", null)
          if (previewDetached) {
            // null check only
            camera.m.h.javaClass
          }
          camera.n()
          if (camera.a.c().isEmpty()) {
            camera.m.l.d = false
          } else {
            camera.I()
          }
          // An empty camera.a.b() triggers the close path; otherwise H and A run, plus x when
          // camera.e is 4.
          if (camera.a.b().isEmpty()) {
            camera.m.g()
            camera.A()
            camera.m.p(false)
            camera.w_3 = camera.v()
            camera.q("Closing camera.", null)
            // m0_2.c maps camera.e to a code: 1 calls B(1); 2 and 5 call B(5) and then r if n.a()
            // was true; 3 calls B(5) and o; any other code is reported and nothing else happens.
            val state = m0_2.c(camera.e)
            if (state != 1) {
              if (state != 2) {
                if (state == 3) {
                  camera.B(5)
                  camera.o()
                  return
                }
                if (state != 5) {
                  camera.q("close() ignored due to being in state: " + com.google.firebase.messaging.u_2.c(camera.e), null)
                  return
                }
              }
              val pending = camera.n.a()
              camera.B(5)
              if (pending) {
                w_2.j(null, camera.u())
                camera.r()
              }
            } else {
              w_2.j(null, camera.t_3 == null)
              camera.B(1)
            }
          } else {
            camera.H()
            camera.A()
            if (camera.e == 4) {
              camera.x()
            }
          }
        }
      }
      1 -> (self as w2_2.h_2).b(extra as w2_2.g_2)
      else -> {
        val accessTokenAppId = self as lq.a_2
        val appEvents = extra as lq.x_2
        if (!gr.a_2.b(lq.k_2::class.java)) {
          try {
            lq.l_2.a(accessTokenAppId, appEvents)
          } catch (e: Throwable) {
            gr.a_2.a(lq.k_2::class.java, e)
          }
        }
      }
    }
  }
}
