package anr

import anrdata.AnrReport
import graph.GraphRequest
import graph.GraphResponse
import guard.CrashReporter
import org.json.JSONException
import reporting.ReportUtils

internal class AnrUploadCallback(reports: List<AnrReport>) : GraphRequest.GraphRequestCallback {
    // the reports whose files are deleted upon success
    val validReports = reports

    override fun onResponse(response: GraphResponse) {
        if (CrashReporter.isDisabled(AnrReporter::class.java)) {
            return
        }
        try {
            // upon success, delete all the reported files
            if (response.error == null && response.jsonObject?.getBoolean("success") == true) {
                for (report in validReports) {
                    ReportUtils.deleteReport(report.file)
                }
            }
        } catch (e: JSONException) {
            // swallow
        } catch (e: Throwable) {
            CrashReporter.handleError(AnrReporter::class.java, e)
        }
    }
}
