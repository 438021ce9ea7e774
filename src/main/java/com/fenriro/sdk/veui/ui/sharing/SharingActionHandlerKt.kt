/*
 * Supplies the default SharingActionHandler. Back simply finishes the activity. Close finishes it
 * too, first setting RESULT_OK with the export result under "EXTRA_EXPORTED_SUCCESS" when one is
 * given. JvmName fixes the class name Java callers see.
 */
@file:JvmName("SharingActionHandlerKt")

package com.fenriro.sdk.veui.ui.sharing

import android.app.Activity
import android.content.Intent
import com.fenriro.sdk.export.data.ExportResult

fun SharingActionHandler() = object : SharingActionHandler {
    override fun onBack(activity: Activity) {
        activity.finish()
    }

    override fun onClose(activity: Activity, result: ExportResult.Success?) {
        if (result == null) {
            activity.finish()
        } else {
            val data = Intent().apply {
                putExtra("EXTRA_EXPORTED_SUCCESS", result)
            }
            activity.setResult(Activity.RESULT_OK, data)
            activity.finish()
        }
    }
}
