/*
 * Uploads saved hang reports. It does nothing on an emulator. Otherwise it loads every file in the
 * instrument report directory that AnrFileFilter accepts, keeps the valid ones and sorts them with
 * ReportComparator. It sends at most five of them under "anr_reports". The upload callback
 * receives the full sorted valid list, so on success it clears every valid report, including any
 * beyond the fifth.
 */
package anr

import anrdata.AnrFileFilter
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import device.DeviceState
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min
import org.json.JSONArray

internal object AnrReporter {
    val sending = AtomicBoolean(false)

    fun sendAnrReports() {
        if (CrashShieldHandler.isObjectCrashing(AnrReporter::class.java)) {
            return
        }
        try {
            if (DeviceState.isEmulator()) {
                return
            }
            val reportDir = InstrumentUtility.getInstrumentReportDir()
            // A missing report directory becomes an empty array, so an empty batch is still sent.
            val reportFiles = reportDir?.listFiles(AnrFileFilter()) ?: emptyArray()
            val reports = ArrayList<InstrumentData>(reportFiles.size)
            for (file in reportFiles) {
                reports.add(InstrumentData.Builder.load(file))
            }

            // keep only the valid reports
            val validReports = reports.filterTo(ArrayList<InstrumentData>()) {
                it.isValid
            }
            validReports.sortWith(ReportComparator())
            // The batch is capped at five. For example, with 8 valid reports only indices 0 to 4
            // are sent.
            val max = min(validReports.size, 5)
            val topReports = JSONArray()
            for (i in 0 until max) {
                topReports.put(validReports[i])
            }
            InstrumentUtility.sendReports(
                "anr_reports",
                topReports,
                AnrUploadCallback(validReports)
            )
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, AnrReporter::class.java)
        }
    }
}
