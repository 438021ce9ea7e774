/*
 * Contract to start, stop and deactivate an export, with its result as LiveData and a
 * background-export flag.
 */
package com.fenriro.sdk.export.data

import androidx.lifecycle.LiveData

interface ExportFlowManager {

    fun startExport(exportTaskParams: ExportTaskParams)

    fun stopExport(reason: ExportStopReason)

    fun setInactive()

    val resultData: LiveData<ExportResult>

    val provideExportInBackground: Boolean
}
