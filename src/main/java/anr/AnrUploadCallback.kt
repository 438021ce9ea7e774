/*
 * Completion callback for the hang report upload. It deletes the saved report files once the
 * server confirms success. It checks and reports through the AnrReporter crash-shield entry, so a
 * crash here is shielded under the same key as the reporter.
 */
package anr

import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import org.json.JSONException

internal class AnrUploadCallback(reports: List<InstrumentData>) : GraphRequest.Callback {
    // the reports whose files are deleted upon success
    val validReports = reports

    override fun onCompleted(response: GraphResponse) {
        if (CrashShieldHandler.isObjectCrashing(AnrReporter::class.java)) {
            return
        }
        try {
            // upon success, delete all the reported files
            if (response.error == null && response.jsonObject?.getBoolean("success") == true) {
                for (report in validReports) {
                    report.clear()
                }
            }
        } catch (e: JSONException) {
            // swallow
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, AnrReporter::class.java)
        }
    }
}
