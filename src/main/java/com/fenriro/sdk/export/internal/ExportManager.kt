/*
 * Runs a video export synchronously and wraps the outcome in a Result. export builds the
 * destination URI, runs tryExport, optionally makes a GIF preview, and reads the written video's
 * duration. tryExport creates a fresh ExportTask for each attempt. On a decoding or encoding
 * error, tryExport calls itself with the matching fallback flag set. Only the latest task is kept,
 * and stopExport acts on it.
 */
package com.fenriro.sdk.export.internal

import android.content.Context
import android.net.Uri
import android.util.Log
import com.fenriro.sdk.core.media.CodecConfiguration
import com.fenriro.sdk.core.media.DurationExtractor
import com.fenriro.sdk.export.data.ExportParams
import com.fenriro.sdk.export.data.ExportSettingsProvider
import com.fenriro.sdk.export.data.ExportedVideo
import com.fenriro.sdk.export.data.ProgressListener
import com.fenriro.sdk.export.internal.exceptions.ExportDecodingException
import com.fenriro.sdk.export.internal.exceptions.ExportEncodingException
import com.fenriro.sdk.ve.ext.VideoEditorLicenceUtils
import com.fenriro.sdk.ve.media.VideoDecoderFactory
import com.fenriro.sdk.ve.processing.GifMaker
import com.fenriro.sdk.ve.render.IMaskRendererFactory

internal class ExportManager(
    private val videoDecoderFactory: VideoDecoderFactory,
    private val maskFactory: IMaskRendererFactory,
    private val gifMaker: GifMaker,
    private val settingsProvider: ExportSettingsProvider,
    private val videoDurationExtractor: DurationExtractor
) {

    /**
     * It is volatile so that a stop request made on another thread sees the task that was stored
     * most recently.
     */
    @Volatile
    private var exportTask: ExportTask? = null

    init {
        if (!VideoEditorLicenceUtils.isSupportsExportApi) {
            Log.w("EditorLicense", "The token doesn't support the Export API!")
        }
    }

    private fun createNewTask(): ExportTask {
        // This blocks until the previous task finishes, and only then does the new task replace it
        // in the field.
        exportTask?.waitForFinish()
        exportTask = null
        return ExportTask().apply { exportTask = this }
    }

    /**
     * Each fallback is tried at most once. A second error of the same kind, or one with no
     * fallback left, is logged and rethrown.
     */
    private fun tryExport(
        context: Context,
        params: ExportParams,
        videoUri: Uri,
        progressListener: ProgressListener,
        isDecoderFallback: Boolean,
        isEncoderFallback: Boolean
    ) {
        try {
            // Every retry also creates a new task here, so stopExport always reaches the attempt
            // that is currently running.
            val exportTask = createNewTask()
            exportTask.execute(
                context,
                progressListener,
                videoDecoderFactory,
                maskFactory,
                videoUri.toString(),
                params,
                null,
                isDecoderFallback
            )
        } catch (e: ExportDecodingException) {
            Log.d(ExportTask::class.java.simpleName, "Error while decoding", e.cause)
            // On a decoding failure, the export reruns once with isDecoderFallback set to true,
            // and the encoder flag is passed on unchanged. For example, flags (false, false) that
            // fail in decoding rerun as (true, false), and a second decoding failure is rethrown.
            if (!isDecoderFallback) {
                tryExport(
                    context,
                    params,
                    videoUri,
                    progressListener,
                    true,
                    isEncoderFallback
                )
            } else {
                throw e
            }
        } catch (e: ExportEncodingException) {
            Log.d(ExportTask::class.java.simpleName, "Error while encoding", e.cause)
            // The encoder retry happens only when the flag is unset and
            // CodecConfiguration.switchToFallback() returns true. The flag starts from
            // settingsProvider.isEncoderFallback(), so when that returns true no encoder retry
            // happens.
            if (!isEncoderFallback && CodecConfiguration.switchToFallback()) {
                tryExport(
                    context,
                    params,
                    videoUri,
                    progressListener,
                    isDecoderFallback,
                    true
                )
                // Saved only after the retry returns without an error.
                settingsProvider.codecConfiguration = CodecConfiguration.configuration
            } else {
                throw e
            }
        }
    }

    fun export(
        context: Context,
        params: ExportParams,
        listener: ProgressListener,
    ): Result<ExportedVideo> {
        return try {
            // The file name and extension are joined into one last path segment. For example,
            // "clip" and ".mp4" give "clip.mp4".
            val videoUri = Uri.parse(params.destDir.toString())
                .buildUpon()
                .appendPath(params.fileName + params.fileExt)
                .build()

            tryExport(
                context = context,
                params = params,
                videoUri = videoUri,
                progressListener = listener,
                isDecoderFallback = false,
                isEncoderFallback = settingsProvider.isEncoderFallback()
            )

            // Inside this lambda, params is the interactive preview params. The preview URI is
            // Uri.EMPTY when there are none, or when the GIF file does not exist after make
            // returns.
            val previewUri = params.interactivePreviewParams?.let { params ->
                gifMaker.make(videoUri.toString(), params)
                params.destFile.takeIf { it.exists() }?.let { gifFile ->
                    Uri.fromFile(gifFile)
                } ?: Uri.EMPTY
            } ?: Uri.EMPTY

            Result.success(
                ExportedVideo(
                    sourceUri = videoUri,
                    width = params.size.width,
                    height = params.size.height,
                    soundTrackUri = params.extraAudioFile,
                    interactivePreviewUri = previewUri,
                    durationMs = videoDurationExtractor.extractDurationMilliSec(context, videoUri)
                )
            )
        } catch (e: Exception) {
            // Any exception, including a decoding or encoding error rethrown by tryExport, is
            // returned as a failure and is not propagated.
            Log.e(ExportTask::class.java.simpleName, "Error while export", e)
            Result.failure(e)
        }
    }

    fun stopExport() {
        // If no task has been created yet, this does nothing.
        exportTask?.stop()
    }
}
