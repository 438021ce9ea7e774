/*
 * Gives the camera screen its view of recordings on disk. It lists the mp4 files in the camera
 * storage directory, orders them and wraps them in a camera Session with the current audio track.
 * lastSession stacks that session under the last trimmer and editor sessions. Deletions and saves
 * go to the session serializer as well as to the files. hasEnoughSpace estimates the recordable
 * time from free space and the bitrate for the optimal preview size.
 */
package com.fenriro.sdk.cameraui.data

import android.content.Context
import android.net.Uri
import android.os.StatFs
import android.util.Log
import androidx.core.net.toUri
import androidx.core.net.toFile
import com.fenriro.sdk.cameraui.ext.buildCameraVideoRecord
import com.fenriro.sdk.cameraui.ext.checkFileEmpty
import com.fenriro.sdk.core.MediaResolutionProvider
import com.fenriro.sdk.core.MediaSizeResolver
import com.fenriro.sdk.core.data.AudioTrackHolder
import com.fenriro.sdk.core.data.DraftManager
import com.fenriro.sdk.core.data.LastSessionProvider
import com.fenriro.sdk.core.data.Session
import com.fenriro.sdk.core.data.SessionSerializer
import com.fenriro.sdk.core.data.SessionType
import com.fenriro.sdk.core.domain.AspectRatioProvider
import com.fenriro.sdk.core.ext.isFileUrl
import com.fenriro.sdk.core.media.DurationExtractor
import com.fenriro.sdk.core.media.MediaFileNameHelper
import com.fenriro.sdk.core.media.RecordingParams
import com.fenriro.sdk.core.ui.ext.deleteDir
import com.fenriro.sdk.core.ui.ext.deleteIf
import java.io.File
import java.util.Stack
import java.util.concurrent.TimeUnit
import kotlin.math.floor

class InternalCameraSessionHelper(
    private val draftManager: DraftManager,
    private val mediaFileNameHelper: MediaFileNameHelper,
    private val lastSessionProvider: LastSessionProvider,
    private val audioTrackHolder: AudioTrackHolder,
    private val mediaSizeResolver: MediaSizeResolver,
    private val mediaResolutionProvider: MediaResolutionProvider,
    private val sessionSerializer: SessionSerializer,
    private val context: Context,
    private val videoDurationExtractor: DurationExtractor,
    private val aspectRatioProvider: AspectRatioProvider,
) : CameraSessionHelper {

    override val cameraRecordingsStorage: File
        get() = draftManager.getStorageProvider().cameraDir

    /**
     * Rebuilt from the directory listing on every read, so each access scans the disk. A missing
     * directory gives an empty list, and URIs for which buildCameraVideoRecord returns null are
     * dropped.
     */
    private val lastCameraSession: Session
        get() = cameraRecordingsStorage.listFiles()
            .orEmpty()
            .filter { it.path.endsWith("mp4") }
            .toTypedArray()
            .deleteIf(checkFileEmpty)
            .map { it.toUri() }
            .toTypedArray()
            .let(mediaFileNameHelper::sortInHistoricalOrder)
            .let { sortedArray ->
                sortedArray.mapNotNull { uri ->
                    uri.buildCameraVideoRecord(context, videoDurationExtractor)
                }
            }
            .let {
                Session(
                    SessionType.CAMERA,
                    it,
                    audioTrackHolder.getAudioTrack()
                )
            }

    /**
     * Same as lastCameraSession, so it is recomputed on each read too.
     */
    override val currentSession: Session
        get() = lastCameraSession

    /**
     * A new stack on each read. Popping yields the editor session, then the trimmer session, then
     * the camera session, and null sessions are skipped.
     */
    override val lastSession: Stack<Session>
        get() = Stack<Session>().apply {
            push(lastCameraSession)
            lastSessionProvider.lastTrimmerSession?.let { push(it) }
            lastSessionProvider.lastEditorSession?.let { push(it) }
        }

    override fun clearAllRecordings(): Boolean {
        Log.d(TAG, "Clear all recordings")
        sessionSerializer.clearRecordings()
        // The result reflects only the directory deletion, not the serializer call.
        return draftManager.getStorageProvider().cameraDir.deleteDir()
    }

    override fun deleteRecording(uri: Uri) {
        // Only file URIs are deleted from disk; the serializer entry is removed in every case.
        if (uri.isFileUrl) {
            uri.toFile().delete()
        }
        sessionSerializer.removeRecording(uri)
    }

    override fun hasEnoughSpace(totalDurationMs: Long, speed: Float): Boolean {
        val dir = cameraRecordingsStorage

        // Free bytes are converted to bits so they can be divided by the bitrate.
        val availableSpaceBits = StatFs(dir.path)
            .availableBytes * Byte.SIZE_BITS.toFloat()
        val optimalSize = mediaSizeResolver.resolveSize(
            mediaResolutionProvider.provideOptimalCameraPreviewSize(),
            aspectRatioProvider.provide()
        )
        // Only part of the free space is counted as usable recording time
        val durationS = floor(
            AVAILABLE_DURATION_MULTIPLIER * availableSpaceBits /
                    RecordingParams.getCommonBitRate(optimalSize.width, optimalSize.height, speed)
        ).toLong()
        // For example, 1,000,000,000 free bytes is 8e9 bits; at 8,000,000 bps this gives
        // floor(0.5*8e9/8e6) = 500 s, so totals up to 500000 ms pass.
        return totalDurationMs <= TimeUnit.MILLISECONDS.convert(durationS, TimeUnit.SECONDS)
    }

    override fun saveRecording(uri: Uri, effects: List<String>) {
        sessionSerializer.saveRecording(
            uri,
            effects
        )
    }

    companion object {
        private const val TAG = "CameraSessionHelper"
        private const val AVAILABLE_DURATION_MULTIPLIER = 0.5f
    }
}
