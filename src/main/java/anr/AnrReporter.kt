package anr

import anrdata.AnrFileFilter
import anrdata.AnrReport
import device.DeviceState
import guard.CrashReporter
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min
import org.json.JSONArray
import reporting.ReportUtils

internal object AnrReporter {
    val sending = AtomicBoolean(false)

    fun sendAnrReports() {
        if (CrashReporter.isDisabled(AnrReporter::class.java)) {
            return
        }
        try {
            // Emulators never upload reports.
            if (DeviceState.isEmulator()) {
                return
            }
            val reportDir = ReportUtils.getReportDirectory()
            // A missing directory counts as having no files. An empty array is still passed to the
            // upload.
            val reportFiles = reportDir?.listFiles(AnrFileFilter()) ?: emptyArray()
            val reports = ArrayList<AnrReport>(reportFiles.size)
            for (file in reportFiles) {
                reports.add(AnrReport(file))
            }

            // keep only the valid reports
            val validReports = reports.filterTo(ArrayList<AnrReport>()) {
                it.isValid()
            }
            validReports.sortWith(ReportComparator())
            // At most 5 reports are uploaded, in comparator order. For example, 8 valid reports
            // send the first 5. The callback still receives all 8.
            val max = min(validReports.size, 5)
            val topReports = JSONArray()
            for (i in 0 until max) {
                topReports.put(validReports[i])
            }
            ReportUtils.uploadReports(
                "anr_reports",
                topReports,
                AnrUploadCallback(validReports)
            )
        } catch (e: Throwable) {
            CrashReporter.handleError(AnrReporter::class.java, e)
        }
    }
}
