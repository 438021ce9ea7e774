package com.fenriro.sdk.ve.flow

import androidx.appcompat.app.AppCompatActivity
import com.fenriro.sdk.export.data.ExportResult

/**
 * Interface of object that performs some action applying [ExportResult]
 */
interface ExportResultHandler {

    /**
     * Action to perform
     *
     * @param activity activity the action is performed on
     * @param result result of a successful export, null by default
     */
    fun doAction(activity: AppCompatActivity, result: ExportResult.Success? = null)
}
