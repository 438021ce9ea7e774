/*
 * Looks for a hang in this app and records the main thread's stack trace when one is found. It
 * asks the ActivityManager for processes in an error state and picks those that are not responding
 * and have this process's uid. It turns the main looper thread's stack into a JSON array string
 * and saves it as InstrumentData. Because lastStack is shared between calls, an identical trace is
 * saved only once in a row.
 */
package anr

import android.app.ActivityManager
import android.os.Looper
import android.os.Process
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import org.json.JSONArray

internal object AnrDetector {
    val uid = Process.myUid()
    val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    /**
     * Holds the last saved trace string so the same hang is not saved again on the next check; it
     * starts empty.
     */
    var lastStack = ""
    val checkTask = AnrCheckTask()

    fun checkForAnr(manager: ActivityManager) {
        if (CrashShieldHandler.isObjectCrashing(AnrDetector::class.java)) {
            return
        }
        try {
            val appProcesses = manager.processesInErrorState
            if (appProcesses != null) {
                for (info in appProcesses) {
                    if (info.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING &&
                        info.uid == uid
                    ) {
                        // The trace comes from the main looper thread of this process, not from
                        // the process named by info.
                        val ui = Looper.getMainLooper().thread
                        val stackTrace = JSONArray()
                        for (trace in ui.stackTrace) {
                            stackTrace.put(trace.toString())
                        }
                        val traceString = stackTrace.toString()
                        // A trace is saved only if it differs from the previous one and
                        // InstrumentUtility judges the thread SDK related. lastStack changes only
                        // when a trace is saved.
                        if (traceString != lastStack && InstrumentUtility.isSDKRelatedThread(ui)) {
                            val traceMsg = info.shortMsg
                            lastStack = traceString
                            InstrumentData.Builder.build(traceMsg, traceString).save()
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // Any failure, including a null trace message, goes to CrashShieldHandler instead of
            // reaching the caller.
            CrashShieldHandler.handleThrowable(e, AnrDetector::class.java)
        }
    }
}
