/*
 * Ends the hosting activity after an export, returning a successful result as an intent extra, or
 * closing without setting a result when there is none.
 */
package com.fenriro.sdk.ve.flow.export

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.fenriro.sdk.export.data.ExportResult
import com.fenriro.sdk.ve.flow.ExportResultHandler

class DefaultExportResultHandler : ExportResultHandler {

    override fun doAction(activity: AppCompatActivity, result: ExportResult.Success?) {
        // No export result to deliver, so just close silently
        if (result == null) {
            activity.finish()
            return
        }

        val data = Intent().apply {
            putExtra("EXTRA_EXPORTED_SUCCESS", result)
        }
        // The result must be set before finish so that it reaches the calling activity.
        activity.setResult(Activity.RESULT_OK, data)
        activity.finish()
    }
}
