/*
 * Runs a video export as a background coroutine and reports its state to observers through a
 * LiveData of ExportResult. startExport shows a started notification, then requests a preview,
 * then the export itself with progress forwarded to the main thread, and builds an extra-data
 * bundle from the per-video infos. transformExport turns the per-video results into a success or
 * failure state. On success, prepareExportResult copies files into exportDir, and the videos are
 * then published and notified. stopExport cancels the running job and the provider's export, and
 * setInactive resets the reported state.
 */
package com.fenriro.sdk.export.data

import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenriro.sdk.core.CoroutineDispatcherProvider
import com.fenriro.sdk.core.analytics.AppAnalytics
import com.fenriro.sdk.core.data.SessionParamsProvider
import com.fenriro.sdk.export.internal.ExportDataProvider
import com.fenriro.sdk.export.utils.FileUtils
import com.fenriro.sdk.ve.analytics.EditorAnalyticsEvent
import androidx.core.net.toFile
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * With the default arguments, session helper calls do nothing, and session data is kept after a
 * successful export unless shouldClearSessionOnFinish is true.
 */
class BackgroundExportFlowManager(
    private val exportDataProvider: ExportDataProvider,
    private val sessionParamsProvider: SessionParamsProvider,
    private val exportSessionHelper: ExportSessionHelper = EmptyExportSessionHelper(),
    private val exportNotificationManager: ExportNotificationManager,
    private val exportDir: Uri,
    private val shouldClearSessionOnFinish: Boolean = false,
    private val publishManager: PublishManager,
    private val errorParser: ExportErrorParser,
    private val exportBundleProvider: ExportBundleProvider,
) : ExportFlowManager {

    companion object {
        private const val TAG = "ExportFlowManager"
    }

    override val provideExportInBackground: Boolean = true

    /**
     * Starts as Inactive so a new observer gets a defined state before any export has run.
     */
    private val _resultData = MutableLiveData<ExportResult>(ExportResult.Inactive)
    /**
     * The scope itself is never cancelled, only parentJob is, so the manager can launch a new
     * export after a stop.
     */
    private val scope = CoroutineScope(CoroutineDispatcherProvider.default)
    /**
     * Holds the job of the current run; startExport replaces it, and stopExport and the
     * preview-error path cancel it.
     */
    private var parentJob: Job? = null

    override val resultData: LiveData<ExportResult> get() = _resultData

    override fun startExport(exportTaskParams: ExportTaskParams) {
        exportNotificationManager.showExportStartedNotification()
        // A previous run is cancelled before its job reference is overwritten, so at most one job
        // is tracked and cancellable.
        parentJob?.cancel()
        parentJob = scope.launch {
            // LiveData.value may only be set on the main thread, hence the switch from the default
            // dispatcher.
            withContext(CoroutineDispatcherProvider.main) {
                _resultData.value = ExportResult.Progress(preview = Uri.EMPTY)
            }
            exportTaskParams.doOnStart?.invoke()
            // Cleared after the call so the start callback runs once, even if the same params
            // object is passed to startExport again.
            exportTaskParams.doOnStart = null
            val previewResult = exportDataProvider.requestPreviewAsync(exportTaskParams).await()
            if (previewResult.isFailure) {
                withContext(CoroutineDispatcherProvider.main) {
                    _resultData.value = ExportResult.Error(ExportError.PREVIEW_ERROR)
                }
                // parentJob is this coroutine's own job here, so the run ends after the preview
                // error is published.
                parentJob?.cancel()
            } else {
                val preview = previewResult.getOrThrow()
                // postValue is used because this line runs on the default dispatcher; the update
                // is queued to the main thread.
                _resultData.postValue(ExportResult.Progress(preview = preview.imageUri))
                val progressListener = object : ProgressListener {
                    override fun onProgressChanged(progress: Int) {
                        // Callbacks that arrive after the job was cancelled are dropped. The
                        // update is launched in scope rather than as a child of parentJob, so the
                        // check here is what keeps stale progress out.
                        if (parentJob?.isActive == true) {
                            scope.launch(CoroutineDispatcherProvider.main) {
                                _resultData.value =
                                    ExportResult.Progress(
                                        preview = preview.imageUri,
                                        percentage = progress
                                    )
                            }
                        }
                    }
                }

                val exportResults =
                    exportDataProvider.requestExportAsync(
                        exportTaskParams,
                        progressListener
                    ).await()

                // The infos are kept apart from the results because the bundle and the analytics
                // event need them even when a video failed.
                val videoInfos = exportResults.map { it.info }

                // Preload Bundle in background
                val bundleAsync = exportBundleProvider.createBundleAsync(exportTaskParams.additionalExportData, videoInfos)

                val videoResults = exportResults.map { it.result }

                // Awaited only after the results are split, so bundle creation overlaps that work.
                val exportedBundle = bundleAsync.await()
                val exportResult = transformExport(videoResults, exportedBundle, previewResult)
                when (exportResult) {
                    is ExportFlowState.Success -> {
                        val finalExportResult = prepareExportResult(exportResult)
                        when (finalExportResult) {
                            is ExportResult.Success -> {
                                // Each video is published before the success notification is
                                // shown.
                                finalExportResult.videoList.forEach { publishManager.publish(it) }
                                exportNotificationManager.showSuccessfulExportNotification(
                                    finalExportResult
                                )
                                if (shouldClearSessionOnFinish) {
                                    exportSessionHelper.cleanSessionData()
                                }
                            }
                            is ExportResult.Error -> {
                                exportNotificationManager.showFailedExportExportNotification()
                            }
                            else -> {}
                        }

                        // The success flag comes from the final result, so a failure to copy the
                        // preview or metadata counts as an unsuccessful export, even though every
                        // video succeeded.
                        AppAnalytics.report(
                            EditorAnalyticsEvent.ExportFinished(
                                info = videoInfos,
                                exportSuccess = finalExportResult is ExportResult.Success,
                            )
                        )

                        withContext(CoroutineDispatcherProvider.main) {
                            _resultData.value = finalExportResult
                        }
                    }

                    is ExportFlowState.Failure -> {
                        Log.e(
                            TAG,
                            "Could not complete export video or preview!",
                            exportResult.exportedTaskException
                        )

                        exportNotificationManager.showFailedExportExportNotification()

                        AppAnalytics.report(
                            EditorAnalyticsEvent.ExportFinished(
                                info = videoInfos,
                                exportSuccess = false,
                            )
                        )

                        withContext(CoroutineDispatcherProvider.main) {
                            // errorParser maps the first video exception to an ExportError for
                            // observers.
                            _resultData.value =
                                ExportResult.Error(errorParser.parse(exportResult.exportedTaskException))
                        }
                    }
                }
            }
        }
    }

    /**
     * Called only after the preview succeeded, so previewResult.getOrThrow cannot throw here. For
     * example, results [ok, fail(e1), fail(e2)] give Failure(e1), and an empty list gives Failure
     * with the IllegalStateException below.
     */
    private fun transformExport(
        videoResult: List<Result<ExportedVideo>>,
        exportBundle: Bundle,
        previewResult: Result<ExportedPreview>,
    ): ExportFlowState {
        return if (videoResult.isEmpty() || videoResult.any { it.isFailure }) {
            val ex =
                videoResult.mapNotNull { it.exceptionOrNull() }
                    .firstOrNull()
                    ?: IllegalStateException("No exception in export video and preview tasks!")
            ExportFlowState.Failure(ex)
        } else {
            val videoList = videoResult.map { it.getOrThrow() }
            val preview = previewResult.getOrThrow()
            ExportFlowState.Success(
                videoList = videoList,
                exportBundle = exportBundle,
                preview = preview
            )
        }
    }

    /**
     * Copies the preview image and the session params file into exportDir under fixed names, so
     * every run targets the same two files. Any exception, including toFile rejecting a non-file
     * Uri, becomes EXPORT_RESULT_ERROR instead of propagating.
     */
    private fun prepareExportResult(state: ExportFlowState.Success): ExportResult {
        Log.d(TAG, "Export video and preview finished successfully")
        return try {
            val exportDirPath = exportDir.toFile()
            if (!exportDirPath.exists()) {
                // Missing parent directories are created too; the result of mkdirs is not checked
                // here.
                exportDirPath.mkdirs()
            }

            val metaDataFile = File(exportDirPath, "exported_meta.txt")
            val previewFile = File(exportDirPath, "exported_preview.png")

            val videoList = state.videoList
            val preview = FileUtils.saveFile(state.preview.imageUri, previewFile)
            val metaData =
                FileUtils.saveFile(Uri.fromFile(sessionParamsProvider.sessionParamsFile), metaDataFile)

            ExportResult.Success(
                videoList = videoList,
                preview = preview,
                metaUri = metaData,
                additionalExportData = state.exportBundle,
            )
        } catch (ex: Exception) {
            Log.e(TAG, "Could not complete exporting!", ex)
            ExportResult.Error(ExportError.EXPORT_RESULT_ERROR)
        }
    }

    /**
     * Posts Stopped with postValue, so it can be called from any thread. The provider is also
     * asked to stop because cancelling the coroutine alone only affects its suspension points.
     */
    override fun stopExport(reason: ExportStopReason) {
        parentJob?.cancel()

        exportDataProvider.requestStopExport()

        _resultData.postValue(ExportResult.Stopped(reason))
    }

    override fun setInactive() {
        // Uses value directly, so this must be called on the main thread.
        _resultData.value = ExportResult.Inactive
    }
}
