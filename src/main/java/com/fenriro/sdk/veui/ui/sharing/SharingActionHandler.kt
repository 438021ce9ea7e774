package com.fenriro.sdk.veui.ui.sharing

import android.app.Activity
import com.fenriro.sdk.export.data.ExportResult

/**
 * Decides how the sharing screen's activity ends on close or back.
 */
interface SharingActionHandler {
    /**
     * Action performed on close
     *
     * @param result export result to return, if any
     */
    fun onClose(activity: Activity, result: ExportResult.Success? = null)

    /**
     * Action performed on back
     */
    fun onBack(activity: Activity)
}
