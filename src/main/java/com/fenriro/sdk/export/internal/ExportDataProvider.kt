/*
 * Declares the asynchronous export API. An export takes a progress listener and yields a Deferred
 * list of results. A preview yields a Deferred Result, and a running export can be asked to stop.
 */
package com.fenriro.sdk.export.internal

import com.fenriro.sdk.export.data.ExportResultData
import com.fenriro.sdk.export.data.ExportTaskParams
import com.fenriro.sdk.export.data.ExportedPreview
import com.fenriro.sdk.export.data.ProgressListener
import kotlinx.coroutines.Deferred

interface ExportDataProvider {

    fun requestExportAsync(
        params: ExportTaskParams,
        progressListener: ProgressListener,
    ): Deferred<List<ExportResultData>>

    fun requestPreviewAsync(
        params: ExportTaskParams,
    ): Deferred<Result<ExportedPreview>>

    /**
     * Requests export stop
     */
    fun requestStopExport()
}
