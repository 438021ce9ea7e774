/*
 * Declares the editor's session store, which holds the current aspect settings and entry point,
 * and also serves as a last-session and session-params provider. It persists trimmer and editor
 * sessions and writes or reads media such as videos, text and pixelate bitmaps, GIFs, cover
 * pictures and copied external files. Each storage directory is exposed alongside a method that
 * clears it.
 */
package com.fenriro.sdk.veui.data

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelUuid

import com.fenriro.sdk.core.data.LastSessionProvider
import com.fenriro.sdk.core.data.SessionParamsProvider
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.effects.music.MusicEffect
import com.fenriro.sdk.veui.data.aspect.AspectSettings
import com.fenriro.sdk.veui.data.transitions.TransitionData
import com.fenriro.sdk.veui.domain.EntryPoint

import java.io.File
import java.io.FileNotFoundException
import java.nio.ByteBuffer

/**
 * saveVideo declares FileNotFoundException and NoSpaceLeftException, so callers must handle both.
 */
interface EditorSessionHelper : LastSessionProvider, SessionParamsProvider {
    /**
     * Currently applied video Aspect settings.
     */
    var aspectSettings: AspectSettings?

    @Throws(FileNotFoundException::class, NoSpaceLeftException::class)
    fun saveVideo(videoRange: VideoRecordRange): VideoRecordRange

    /**
     * The trimmer session stores transitions along with the ranges, while the editor session takes
     * ranges only.
     */
    fun saveTrimmerSession(videoRanges: List<VideoRecordRange>, transitions: List<TransitionData>)

    fun saveEditorSession(videoRanges: List<VideoRecordRange>)

    fun clearEditorSession()

    /**
     * Current Editor entry point.
     */
    var entryPoint: EntryPoint

    fun getTextBitmap(uri: Uri): Bitmap?

    fun saveTextBitmap(uuid: ParcelUuid, bitmap: Bitmap, overwrite: Boolean): Uri?

    fun getPixelateMaskBitmap(uri: Uri): Bitmap?

    fun savePixelateMaskBitmap(uuid: ParcelUuid, bitmap: Bitmap, overwrite: Boolean): Uri?

    fun generateTimestampFileName(): String

    /**
     * The parameter accepts Any, so any object can seed the generated name.
     */
    fun generateHashcodeFileName(hashCodeProducer: Any): String

    fun saveExternalFile(uri: Uri, targetDir: File, contentResolver: ContentResolver): Uri
    fun saveGif(id: String, buffer: ByteBuffer): Uri?
    fun saveCoverPicture(bitmap: Bitmap): Uri?

    fun clearFiles(f: (File) -> Boolean)
    /**
     * Each clear method returns a Boolean and pairs with the storage directory property declared
     * right after it.
     */
    fun clearMovies(): Boolean
    val moviesStorage: File
    fun clearSlideshow(): Boolean
    val slideshowStorage: File
    fun clearCameraRecords(): Boolean
    val cameraStorage: File
    fun clearAll(): Boolean

    fun buildEditorMusicEffect(
        trackData: TrackData,
        startOffsetMs: Long,
        startOffsetMsOnSource: Long,
        durationMs: Long,
        trackOffset: Long
    ): MusicEffect

    /**
     * Speed defaults to 1.0, so a call with only the duration checks space for normal-speed
     * output.
     */
    fun hasEnoughSpace(totalDurationMs: Long, speed: Float = 1.0F): Boolean
}
