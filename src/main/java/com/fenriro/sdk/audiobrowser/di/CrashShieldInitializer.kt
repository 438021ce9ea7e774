package com.fenriro.sdk.audiobrowser.di

import android.os.Bundle
import android.util.Log
import br.l_2
import br.n0_2
import c0.c_2
import c0.t_2
import com.zalroria.coto.ui.compositions.cards.CardComposables
import dr.b_2
import gs.h_2
import gs.q2_2
import app.graphics.o_2
import kq.a0_2
import kq.b0_2
import kq.o0_2
import kq.u_2
import kq.x_2
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.definition.BeanDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.module.Module
import java.io.File

/**
 * Enables the crash and thread check handlers once the feature check completes.
 * Also restores a [q2_2] from a bundle and forwards an event to a [hs.b_2].
 */
class CrashShieldInitializer() : l_2.a_2, h_2.a_2<h_2>, o_2.a_2<Any?> {

    // The arguments are not used.
    constructor(number: Int, value: Long, event: hs.b_2.a_2) : this()

    /**
     * Runs only when enabled; a false value leaves every handler and flag untouched.
     */
    override fun d(isEnabled: Boolean) {
        if (isEnabled) {
            // Locking on fr.c_2.b keeps two concurrent calls from both seeing no handler and
            // installing one twice.
            synchronized(fr.c_2.b) {
                if (o0_2.b()) {
                    fr.c_2.a_2.a()
                }
                if (fr.c_2.c != null) {
                    Log.w("fr.c", "Already enabled!")
                } else {
                    // The current default handler is read before replacement and passed to fr.c_2,
                    // so it is not lost when the new handler is set.
                    val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
                    val handler = fr.c_2(defaultUncaughtExceptionHandler)
                    fr.c_2.c = handler
                    Thread.setDefaultUncaughtExceptionHandler(handler)
                }
            }
            if (l_2.c(l_2.b_2.CrashShield)) {
                CardComposables.crashShieldEnabled = true
                if (o0_2.b() && !n0_2.x()) {
                    val file = t_2.g()
                    // listFiles may return null, so a missing directory and an unreadable one both
                    // yield no reports.
                    val files: Array<File> = if (file == null) {
                        arrayOf()
                    } else {
                        file.listFiles(dr.e_2()) ?: arrayOf()
                    }
                    val list = ArrayList<x_2>()
                    for (reportFile in files) {
                        val report = b_2(reportFile)
                        // Only reports for which b() is true are sent; the rest are left in place.
                        if (report.b()) {
                            val json = JSONObject()
                            try {
                                json.put("crash_shield", report.toString())
                                // Every report goes to "<u_2.b()>/instruments".
                                val path = String.format("%s/instruments", u_2.b())
                                list.add(x_2.c_2.h(null, path, json, dr.a_2(report)))
                            } catch (e: JSONException) {
                                // a report that cannot be serialized is skipped
                            }
                        }
                    }
                    // No batch is built or executed when no report qualified.
                    if (list.isNotEmpty()) {
                        val batch = b0_2(list)
                        br.o0_2.c(batch)
                        a0_2(batch).executeOnExecutor(u_2.c())
                    }
                }
                gr.a_2.b = true
            }
            if (l_2.c(l_2.b_2.ThreadCheck)) {
                ir.a_2.a
            }
        }
    }

    // Restores a q2_2 from its bundled fields.
    override fun c(bundle: Bundle): h_2 {
        // A missing key reads as -1, so c_2.e gets false unless the stored value is exactly 3.
        c_2.e(bundle.getInt(q2_2.a(0), -1) == 3)
        // Without the key at a(1), the no-argument constructor is used and the key at a(2) is
        // ignored.
        return if (bundle.getBoolean(q2_2.a(1), false)) {
            q2_2(bundle.getBoolean(q2_2.a(2), false))
        } else {
            q2_2()
        }
    }

    /**
     * Throws ClassCastException if target is not an hs.b_2.
     */
    override fun invoke(target: Any?) {
        (target as hs.b_2).O()
    }

    companion object {

        @JvmStatic
        fun <T> registerFactory(
            definition: BeanDefinition<T>,
            module: Module
        ) {
            // The factory is indexed under the definition's primary type, and each lookup creates
            // a new instance.
            val factory = FactoryInstanceFactory(definition)
            module.indexPrimaryType(factory)
        }

        /**
         * Convert a value from one interval to another
         *
         * @param inCenter the center value of the input interval
         * @param scale the ratio of the output interval to the input interval
         * @param outCenter the center value of the output interval
         * @return the value in the output interval, linearly mapped
         */
        @JvmStatic
        fun mapLinear(
            x: Float,
            inCenter: Float,
            scale: Float,
            outCenter: Float
        ): Float {
            // Example: mapLinear(5f, 0f, 2f, 10f) = (5 - 0) * 2 + 10 = 20.
            return (x - inCenter) * scale + outCenter
        }
    }
}
