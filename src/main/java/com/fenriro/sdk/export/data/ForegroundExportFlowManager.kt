/*
 * Runs one export at a time on a background coroutine scope and reports each stage through
 * resultData. A start moves the result from Progress with an empty Uri, to Progress with the
 * preview Uri and a percentage, and finally to Success or Error. Along the way it asks the
 * ExportDataProvider for a preview and then the videos, builds a Bundle, and merges everything
 * into an ExportFlowState. A successful state is turned into files in exportDir and each video is
 * published. startExport and stopExport share parentJob, so a new start or a stop cancels whatever
 * job is running.
 */
package com.fenriro.sdk.export.data

import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.core.net.toFile
import androidx.core.net.toUri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenriro.sdk.core.CoroutineDispatcherProvider
import com.fenriro.sdk.core.analytics.AppAnalytics
import com.fenriro.sdk.core.data.SessionParamsProvider
import com.fenriro.sdk.core.media.MediaFileNameHelper
import com.fenriro.sdk.export.internal.ExportDataProvider
import com.fenriro.sdk.export.utils.FileUtils
import com.fenriro.sdk.ve.analytics.EditorAnalyticsEvent
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ForegroundExportFlowManager(
    private val exportDataProvider: ExportDataProvider,
    private val sessionParamsProvider: SessionParamsProvider,
    private val exportSessionHelper: ExportSessionHelper = EmptyExportSessionHelper(),
    private val exportDir: Uri,
    private val mediaFileNameHelper: MediaFileNameHelper,
    private val shouldClearSessionOnFinish: Boolean = false,
    private val publishManager: PublishManager,
    private val errorParser: ExportErrorParser,
    private val exportBundleProvider: ExportBundleProvider,
) : ExportFlowManager {

    /**
     * Job of the latest startExport call; startExport and stopExport cancel it, and the progress
     * listener checks it.
     */
    private var parentJob: Job? = null
    override val provideExportInBackground: Boolean= false

    /**
     * Starts as Inactive so an observer gets a value as soon as it subscribes.
     */
    private val _resultData = MutableLiveData<ExportResult>(ExportResult.Inactive)
    override val resultData: LiveData<ExportResult> = _resultData

    /**
     * Export work runs on the default dispatcher, so every LiveData setValue below first switches
     * to the main dispatcher, which setValue requires.
     */
    private val scope = CoroutineScope(CoroutineDispatcherProvider.default)

    /**
     * Uses setValue, so callers must be on the main thread, unlike stopExport which uses
     * postValue.
     */
    override fun setInactive() {
        _resultData.value = ExportResult.Inactive
    }

    override fun startExport(exportTaskParams: ExportTaskParams) {
        // Cancelling the previous job keeps an older export from writing results over this one.
        parentJob?.cancel()
        parentJob = scope.launch {
            withContext(CoroutineDispatcherProvider.main) {
                // The preview does not exist yet, so the first Progress carries Uri.EMPTY.
                _resultData.value = ExportResult.Progress(Uri.EMPTY)
            }

            exportTaskParams.doOnStart?.invoke()
            // Clearing the callback means it runs once per params object, even if the same params
            // are passed to a later start.
            exportTaskParams.doOnStart = null

            val exportDataContainerFactory = exportDataProvider.requestPreviewAsync(exportTaskParams)
            val exportedPreviewResult = exportDataContainerFactory.await()
            if (exportedPreviewResult.isFailure) {
                withContext(CoroutineDispatcherProvider.main) {
                    _resultData.value = ExportResult.Error(ExportError.PREVIEW_ERROR)
                }
                // The job cancels itself, and return@launch ends the block either way, so no video
                // export is requested after a preview failure.
                parentJob?.cancel()
                return@launch
            }
            else {
                val previewResult = exportedPreviewResult.getOrThrow()
                withContext(CoroutineDispatcherProvider.main) {
                    _resultData.value = ExportResult.Progress(previewResult.imageUri)
                }

                // listener to subscribe on export progress updates
                val listener = object : ProgressListener {
                    override fun onProgressChanged(progress: Int) {
                        // Progress can still arrive after cancel or restart; this check drops it.
                        // Each accepted value is posted through its own launch on the main
                        // dispatcher.
                        if (parentJob?.isActive == true) {
                            scope.launch(CoroutineDispatcherProvider.main) {
                                _resultData.value = ExportResult.Progress(previewResult.imageUri, progress)
                            }
                        }
                    }
                }

                // start export with the progress listener
                val exportVideosResultFactory = exportDataProvider.requestExportAsync(
                    exportTaskParams,
                    listener
                )
                val exportVideosResult = exportVideosResultFactory.await()
                val videoInfos = exportVideosResult.map { it.info }

                val bundle = exportBundleProvider.createBundleAsync(exportTaskParams.additionalExportData, videoInfos)

                val exportVideoResultList = exportVideosResult.map { it.result }
                // The preview result is known to be successful here, so the getOrThrow inside
                // transformExport cannot throw for it.
                val exportedFlowState = transformExport(exportVideoResultList, bundle.await(), exportedPreviewResult)

                when (exportedFlowState) {
                    is ExportFlowState.Success -> {
                        // if exported results are ok then save the preview and meta files
                        val exportResult: ExportResult = prepareExportResult(exportedFlowState)
                        // prepareExportResult may return Error if saving files fails, and in that
                        // case nothing is published.
                        if (exportResult is ExportResult.Success) {
                            exportResult.videoList.forEach {
                                publishManager.publish(it)
                            }
                        }

                        // Session data is cleared only after a successful export, and only when
                        // the constructor flag asks for it.
                        if (exportResult is ExportResult.Success && shouldClearSessionOnFinish) {
                            exportSessionHelper.cleanSessionData()
                        }

                        // Saving failures are reported with exportSuccess false, even though the
                        // flow state was Success.
                        AppAnalytics.report(
                            EditorAnalyticsEvent.ExportFinished(
                                info = videoInfos,
                                exportSuccess = exportResult is ExportResult.Success
                            )
                        )

                        withContext(CoroutineDispatcherProvider.main) {
                            _resultData.value = exportResult
                        }
                        return@launch
                    }
                    is ExportFlowState.Failure -> {
                        // This branch is reached when any video failed or the video list was
                        // empty.
                        Log.e(TAG, "Could not complete export video or preview!",
                            exportedFlowState.exportedTaskException)
                        AppAnalytics.report(
                            EditorAnalyticsEvent.ExportFinished(
                                info = videoInfos,
                                exportSuccess = false
                            )
                        )
                        withContext(CoroutineDispatcherProvider.main) {
                            // The errorParser maps the first video exception to an ExportError for
                            // observers.
                            _resultData.value = ExportResult.Error(
                                errorParser.parse(
                                    exportedFlowState.exportedTaskException
                                )
                            )
                        }
                        return@launch
                    }
                }
            }
        }
    }

    override fun stopExport(reason: ExportStopReason) {
        parentJob?.cancel()
        // Cancelling the job first stops further progress writes. postValue lets stopExport be
        // called from any thread.
        exportDataProvider.requestStopExport()
        _resultData.postValue(ExportResult.Stopped(reason))
    }

    private fun transformExport(
        videoResult: List<Result<ExportedVideo>>,
        exportBundle: Bundle,
        previewResult: Result<ExportedPreview>,
    ) : ExportFlowState {
        // Success needs at least one video and no failures. For three results where one failed,
        // this yields Failure with that exception. An empty list yields Failure with the
        // IllegalStateException.
        return if (videoResult.isNotEmpty() && videoResult.none { it.isFailure }) {
            ExportFlowState.Success(
                videoResult.map { it.getOrThrow() },
                exportBundle,
                previewResult.getOrThrow()
            )
        } else {
            ExportFlowState.Failure(
                videoResult.mapNotNull { it.exceptionOrNull() }.firstOrNull() ?:
                IllegalStateException("No exception in export video and preview tasks!")
            )
        }
    }

    private fun prepareExportResult(state: ExportFlowState.Success) : ExportResult {
        Log.d(TAG, "Export video and preview finished successfully")
        return try {
            // toFile throws for a Uri that is not a file Uri, and the catch below turns that into
            // EXPORT_RESULT_ERROR.
            val exportDir = exportDir.toFile()
            if (!exportDir.exists()) {
                exportDir.mkdirs()
            }

            // One timestamp names both files, so they pair up, for example export_meta-T.txt with
            // export_preview-T.png for the same T.
            val timeStamp = mediaFileNameHelper.generateTimestampName()
            val metaName = "export_meta-$timeStamp.txt"
            val metaDataFile = File(exportDir, metaName)
            val previewName = "export_preview-$timeStamp.png"
            val previewFile = File(exportDir, previewName)
            val videoList = state.videoList

            val previewFileUriFactory = FileUtils.saveFile(state.preview.imageUri, previewFile)
            // The session params file is saved next to the preview as this export's meta file.
            val metaDataFileUriFactory = FileUtils.saveFile(sessionParamsProvider.sessionParamsFile.toUri(),  metaDataFile)

            ExportResult.Success(
                videoList,
                previewFileUriFactory,
                metaDataFileUriFactory,
                state.exportBundle
            )
        } catch (e: Exception) {
            // Any exception from creating the directory, naming or saving the files ends as
            // EXPORT_RESULT_ERROR rather than escaping the coroutine.
            Log.e(TAG, "Could not complete exporting!", e)
            ExportResult.Error(ExportError.EXPORT_RESULT_ERROR)
        }
    }

    companion object {
        private const val TAG = "ExportFlowManager"
    }
}
