/*
 * Runnable dispatching on taskType among four jobs. Type 0 passes a value derived from owner with
 * the completer to e0.g_2.g; type 1 runs d and then signals the completer. Type 2 sends an install
 * publish request and records a per-application timestamp. Other types add an item derived from
 * input to owner.b.
 */
package work

import android.content.Context
import org.json.JSONException
import org.json.JSONObject

internal class StartupTask(private val taskType: Int, private val self: Any, private val extra: Any?) : Runnable {
  override fun run() {
    when (taskType) {
      0 -> {
        val owner = self as t.u_2
        val completer = extra as v3.b_2.a_2
        val value = owner.r()
        e0.g_2.g(v3.b_2.a(t.p(owner, value)), completer)
      }
      1 -> {
        val source = self as z.b2_2
        val completer = extra as v3.b_2.a_2?
        source.d()
        // The completer may be null; then only d runs.
        completer?.b(null)
      }
      2 -> {
        val applicationContext = self as Context
        val applicationId = extra as String
        val sdk = kq.u_2.a
        // The whole install step is skipped while gr.a_2.b reports the sdk object.
        if (!gr.a_2.b(sdk)) {
          try {
            try {
              val identifiers = br.a_2.a_3.a(applicationContext)
              val preferences = applicationContext.getSharedPreferences("com.facebook.sdk.attributionTracking", 0)
              // The key is per application: id "123" gives key "ping123" and request path
              // "123/activities".
              val pingKey = "ping" + applicationId
              val lastPing = preferences.getLong(pingKey, 0L)
              val publishParams: JSONObject = try {
                tq.g_2.a(
                  tq.g_2.a_2.MOBILE_INSTALL_EVENT,
                  identifiers,
                  i2.g_2.a(applicationContext),
                  kq.u_2.f(applicationContext),
                  applicationContext,
                )
              } catch (e: JSONException) {
                // JSON failures are rethrown as kq.m_2, which the catch below then swallows.
                throw kq.m_2("An error occurred while publishing install.", e)
              }
              val publishUrl = String.format("%s/activities", applicationId)
              val publishRequest = kq.x_2.c_2.h(null, publishUrl, publishParams, null)
              // Short-circuit: c() on the request runs only when lastPing is 0, so after a stored
              // ping the request is built but never executed; the time is saved only when c().c is
              // null.
              if (lastPing == 0L && publishRequest.c().c == null) {
                val editor = preferences.edit()
                editor.putLong(pingKey, System.currentTimeMillis())
                editor.apply()
              }
            } catch (e: Exception) {
              // ignored
            }
          } catch (e: Throwable) {
            // The inner catch swallows every Exception, so only Errors reach gr.a_2.a here.
            gr.a_2.a(sdk, e)
          }
        }
      }
      else -> {
        val owner = self as yz.h_2
        val input = extra as a00.k_2
        val item = owner.c(input)
        // A null item from owner.c is dropped rather than added.
        if (item != null) {
          owner.b.add(item)
        }
      }
    }
  }
}
