/*
 * Keeps the state of a video editing session on disk. A single session.txt file in the movies
 * folder holds the entry point, aspect settings, camera track and the saved editor and trimmer
 * clip lists, each read and written through SessionJsonSerializer. Every access to that file goes
 * through sessionParamsFile, which creates the folder and file on demand. Clearing deletes the
 * whole file, so clearEditorSession and clearMovies first read the values they keep and write them
 * back afterwards. The other methods copy media into session folders, write bitmaps and GIFs
 * through ObjectToFileManager, estimate free space and build a possibly looped camera-track music
 * effect.
 */
package com.fenriro.sdk.veui.data

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelUuid
import android.os.StatFs
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.core.net.toFile
import com.fenriro.sdk.core.MediaResolutionProvider
import com.fenriro.sdk.core.MediaSizeResolver
import com.fenriro.sdk.core.data.AudioTrackHolder
import com.fenriro.sdk.core.data.DraftManager
import com.fenriro.sdk.core.data.MusicPlaybackParams
import com.fenriro.sdk.core.data.Session
import com.fenriro.sdk.core.data.SessionInitializationException
import com.fenriro.sdk.core.data.SessionType
import com.fenriro.sdk.core.data.StorageProviderFactory
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.data.UriHelper
import com.fenriro.sdk.core.domain.AspectRatioProvider
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.domain.MusicDataExtractor
import com.fenriro.sdk.core.domain.SerializableCameraTrackParams
import com.fenriro.sdk.core.ext.getMimeTypeByMetadataRetriever
import com.fenriro.sdk.core.media.MediaFileNameHelper
import com.fenriro.sdk.core.media.RecordingParams
import com.fenriro.sdk.core.ui.Speed
import com.fenriro.sdk.core.ui.ext.deleteDir
import com.fenriro.sdk.core.ui.ext.editorDebugMessage
import com.fenriro.sdk.ve.data.ObjectToFileManager
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.effects.music.MusicEffect
import com.fenriro.sdk.veui.data.aspect.AspectSettings
import com.fenriro.sdk.veui.data.transitions.TransitionData
import com.fenriro.sdk.veui.domain.EntryPoint
import com.fenriro.sdk.veui.domain.RepeatedAudioMaker
import com.fenriro.sdk.veui.domain.SerializableVideoParams
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit
import kotlin.math.floor
import kotlin.math.min

/**
 * Internal implementation of the editor session management logic.
 */
internal class InternalEditorSessionHelper(
    private val storageProviderFactory: StorageProviderFactory,
    private val mediaFileNameHelper: MediaFileNameHelper,
    private val objectToFileManager: ObjectToFileManager,
    private val imageLoader: ImageLoader,
    private val mediaSizeResolver: MediaSizeResolver,
    private val mediaResolutionProvider: MediaResolutionProvider,
    private val audioTrackHolder: Lazy<AudioTrackHolder>,
    private val uriHelper: UriHelper,
    private val context: Context,
    private val musicDataExtractor: MusicDataExtractor,
    private val musicPlaybackParams: MusicPlaybackParams,
    private val repeatedAudioMaker: RepeatedAudioMaker,
    private val draftManager: DraftManager,
    private val aspectRatioProvider: AspectRatioProvider
) : EditorSessionHelper {

    /**
     * Nothing is cached: each get or set reads or rewrites session.txt. The stored value is the
     * toString form, which the getter parses back with EntryPoint.fromString.
     */
    override var entryPoint: EntryPoint
        get() = SessionJsonSerializer.deserializeEntryPoint(sessionParamsFile)
            .let { EntryPoint.fromString(it) }
        set(entryPoint) {
            SessionJsonSerializer.serializeEntryPoint(sessionParamsFile, entryPoint.toString())
        }

    override var aspectSettings: AspectSettings?
        get() = SessionJsonSerializer.deserializeAspect(sessionParamsFile)
        set(aspect) {
            SessionJsonSerializer.serialize(sessionParamsFile, aspect)
        }

    /**
     * If the movies folder is missing, the root storage folder is scanned for a plain file whose
     * name is contained in "session.txt", such as "session.txt" or "session". Finding one counts
     * as a started session whose folder was lost, so the getter throws instead of quietly
     * beginning an empty one. Otherwise the folder is created. The file is created empty when
     * absent, so callers always receive an existing file.
     */
    override val sessionParamsFile: File
        get() {
            if (!moviesStorage.exists()) {
                // a session file in the root storage means the movies folder was expected to exist
                val isPartOfSession = "session.txt".let { fileName ->
                    storageProviderFactory.getStorageProvider().rootStorageDir
                        .listFiles()
                        ?.any { file ->
                            !file.isDirectory && fileName.contains(file.name)
                        } == true
                }
                if (isPartOfSession) {
                    throw SessionInitializationException("Cannot initialize session. Folder is not created.")
                }
                moviesStorage.mkdirs()
            }
            return File(moviesStorage, "session.txt").apply {
                if (!exists()) {
                    createNewFile()
                }
            }
        }

    /**
     * Taken from a fresh getStorageProvider() call on every access rather than kept in a field.
     */
    override val moviesStorage: File
        get() = storageProviderFactory.getStorageProvider().moviesDir

    override val slideshowStorage: File
        get() = storageProviderFactory.getStorageProvider().slideshowDir

    override val cameraStorage: File
        get() = storageProviderFactory.getStorageProvider().cameraDir

    /**
     * Each saved source becomes a VideoRecordRange at Speed.X1, because saveEditorSession stores
     * no speed. An empty or missing clip list yields null and, as a side effect, calls
     * clearEditorSession, so merely reading this property can rewrite session.txt. The music track
     * comes from the lazily created audioTrackHolder.
     */
    override val lastEditorSession: Session?
        get() = SessionJsonSerializer.deserializeEditorSession(sessionParamsFile)?.let { serializableParams ->
            serializableParams.sources.map {
                VideoRecordRange(
                    durationMs = it.durationMs,
                    speed = Speed.X1.value,
                    sourceUri = it.sourceUri,
                    playFromMs = it.fromPositionMs,
                    playToMs = it.toPositionMs,
                    rotation = it.rotation,
                    type = it.type
                )
            }.takeIf { videoRanges -> videoRanges.isNotEmpty() }?.let { videoRanges ->
                Session(
                    type = SessionType.EDITOR,
                    videoRecords = videoRanges,
                    musicTrack = audioTrackHolder.value.getAudioTrack()
                )
            }.also { session ->
                if (session == null) {
                    // remove empty session
                    clearEditorSession()
                }
            }
        }

    /**
     * Same mapping as lastEditorSession but for the trimmer entry; an empty or missing list clears
     * only the trimmer entry. The transition names stored by saveTrimmerSession are not read back
     * here.
     */
    override val lastTrimmerSession: Session?
        get() = SessionJsonSerializer.deserializeTrimmerSession(sessionParamsFile)?.let { serializableParams ->
            serializableParams.sources.map {
                VideoRecordRange(
                    durationMs = it.durationMs,
                    speed = Speed.X1.value,
                    sourceUri = it.sourceUri,
                    playFromMs = it.fromPositionMs,
                    playToMs = it.toPositionMs,
                    rotation = it.rotation,
                    type = it.type
                )
            }.takeIf { videoRanges -> videoRanges.isNotEmpty() }?.let { videoRanges ->
                Session(
                    type = SessionType.TRIMMER,
                    videoRecords = videoRanges,
                    musicTrack = audioTrackHolder.value.getAudioTrack()
                )
            }.also { session ->
                if (session == null) {
                    // remove empty session
                    clearTrimmerSession()
                }
            }
        }

    /**
     * Free space is turned into seconds of video at the editor's bit rate, and half of that counts
     * as available. Example: 1,000,000,000 free bytes are 8,000,000,000 bits; at a rate of
     * 8,000,000 this gives 1000 s, halved to 500 s, which is 500,000 ms. A 600,000 ms request then
     * returns false.
     */
    override fun hasEnoughSpace(totalDurationMs: Long, speed: Float): Boolean {
        // StatFs reports free bytes on the volume that holds the movies folder; multiplying by 8
        // gives bits, so the result can be divided by a bit rate.
        val fsBytesAvailable = StatFs(moviesStorage.path).availableBytes * 8f       // bits available
        val editorSize = mediaResolutionProvider.provideOptimalEditorVideoSize()
        val editorVideoSize = mediaSizeResolver.resolveSize(editorSize, aspectRatioProvider.provide())
        // Speed affects the result only through this rate from RecordingParams.
        val estimatedBytes = RecordingParams.getCommonBitRate(editorVideoSize.width, editorVideoSize.height, speed)
        val estimatedDurationSec = floor(fsBytesAvailable / estimatedBytes * AVAILABLE_DURATION_MULTIPLIER).toLong()
        val candidateDuration = totalDurationMs
        // Holds milliseconds, converted from whole seconds, so it can be compared directly with
        // totalDurationMs.
        val availableDurationInSec = TimeUnit.MILLISECONDS.convert(estimatedDurationSec, TimeUnit.SECONDS)

        return candidateDuration <= availableDurationInSec
    }

    /**
     * No extension is added, unlike generateTimestampFileName.
     */
    override fun generateHashcodeFileName(hashCodeProducer: Any): String =
        "${mediaFileNameHelper.generateHashName(hashCodeProducer)}"

    /**
     * copyVideoRangeToMovies uses this for each copied clip.
     */
    override fun generateTimestampFileName(): String =
        "${mediaFileNameHelper.generateTimestampName()}.mp4"

    /**
     * Transitions are kept only as the simple class name of each effect provider's class.
     */
    override fun saveTrimmerSession(videoRanges: List<VideoRecordRange>, transitions: List<TransitionData>) {
        val serializableParams = SerializableVideoParams(
            sources = videoRanges.map { range ->
                SerializableVideoParams.SerializableVideoSourceParams(
                    sourceUri = range.sourceUri,
                    fromPositionMs = range.playFromMs,
                    toPositionMs = range.playToMs,
                    rotation = range.rotation,
                    durationMs = range.durationMs,
                    type = range.type
                )
            },
            transitions = transitions.map { it.effectProvider.clazz.simpleName }
        )
        SessionJsonSerializer.serializeTrimmerSession(sessionParamsFile, serializableParams)
    }

    /**
     * Editor sessions always store an empty transition list.
     */
    override fun saveEditorSession(videoRanges: List<VideoRecordRange>) {
        val serializableParams = SerializableVideoParams(
            sources = videoRanges.map { range ->
                SerializableVideoParams.SerializableVideoSourceParams(
                    sourceUri = range.sourceUri,
                    fromPositionMs = range.playFromMs,
                    toPositionMs = range.playToMs,
                    rotation = range.rotation,
                    durationMs = range.durationMs,
                    type = range.type
                )
            },
            transitions = emptyList()
        )
        SessionJsonSerializer.serializeEditorSession(sessionParamsFile, serializableParams)
    }

    override fun clearTrimmerSession() {
        SessionJsonSerializer.clearTrimmerSession(sessionParamsFile)
    }

    /**
     * clearSessionParams deletes the whole file, so the camera track, aspect settings, entry point
     * and trimmer session are read beforehand and written back afterwards. Only the editor clip
     * list is lost. A null camera track is not written back, while aspect settings are written
     * even when null.
     */
    override fun clearEditorSession() {
        val cameraTrack = getMusicTrack()
        val aspectSettings = aspectSettings
        val entryPoint = entryPoint
        // Read before the delete and written into the fresh empty file that the next
        // sessionParamsFile access creates.
        SessionJsonSerializer.deserializeTrimmerSession(sessionParamsFile).also {
            clearSessionParams()
            if (it != null) {
                SessionJsonSerializer.serializeTrimmerSession(sessionParamsFile, it)
            }
        }
        if (cameraTrack != null) {
            setMusicTrack(cameraTrack)
        }
        this.aspectSettings = aspectSettings
        this.entryPoint = entryPoint
    }

    /**
     * The returned range points at a copy in the movies folder under a new timestamp .mp4 name.
     * All other fields are kept by copy(), and the caller's range is not changed.
     */
    override fun saveVideo(videoRange: VideoRecordRange): VideoRecordRange {
        Log.d(TAG, "Save video = $videoRange")
        return videoRange.copy(sourceUri = copyVideoRangeToMovies(videoRange))
            .also { logFileStructure() }
    }

    override fun saveExternalFile(
        uri: Uri,
        targetDir: File,
        contentResolver: ContentResolver
    ): Uri {
        // Example: a content uri whose type is audio/mpeg gives "mp3", and a file uri ending in
        // clip.mp4 gives "mp4". A null or empty result produces a name with no dot.
        val extension = getExtension(uri, contentResolver)
        val outputFile = File(
            targetDir,
            "${mediaFileNameHelper.generateTimestampName()}${extension.orEmpty().let { if (it.isEmpty()) "" else ".$it" }}"
        )
        contentResolver.openInputStream(uri)?.use { stream ->
            outputFile.outputStream().use { stream.copyTo(it) }
        }

        return Uri.fromFile(outputFile)
    }

    /**
     * The bitmap, read past the cache, is copied into a mutable ALPHA_8 bitmap so the mask can be drawn
     * on.
     */
    override fun getPixelateMaskBitmap(uri: Uri): Bitmap? =
        imageLoader
            .getImageBitmap(uri, skipCache = true)
            ?.copy(Bitmap.Config.ALPHA_8, true)

    /**
     * The copy is immutable, and !overwrite is passed as the final flag, as in saveTextBitmap.
     */
    override fun savePixelateMaskBitmap(uuid: ParcelUuid, bitmap: Bitmap, overwrite: Boolean): Uri? =
        // change Bitmap config to ARGB_8888 before writing
        objectToFileManager.writeBitmapToFile(
            uuid.toString(),
            bitmap.copy(Bitmap.Config.ARGB_8888, false),
            Bitmap.CompressFormat.PNG,
            100,
            !overwrite
        )

    /**
     * The returned value is the result of deleting the session folder. clearSessionParams still
     * runs afterwards, and because it goes through sessionParamsFile it may recreate the movies
     * folder before deleting session.txt.
     */
    override fun clearAll(): Boolean {
        Log.d(TAG, "Clear video editor session")
        return storageProviderFactory.getStorageProvider().sessionDir.deleteDir().also {
            logFileStructure()
            clearSessionParams()
        }
    }

    /**
     * Only direct children of the movies folder are offered to verify, folders included.
     * File.delete() fails on a non-empty folder, and each result is ignored. A missing folder
     * makes listFiles() return null, so nothing happens.
     */
    override fun clearFiles(verify: (File) -> Boolean) {
        moviesStorage.listFiles()?.forEach {
            if (verify(it)) {
                it.delete()
            }
        }
    }

    override fun clearSlideshow() = slideshowStorage.deleteDir()

    /**
     * The camera track is read before the movies folder, which holds session.txt, is deleted.
     * Aspect settings, entry point and both clip lists are lost. The returned value is the result
     * of the folder deletion.
     */
    override fun clearMovies(): Boolean {
        val cameraTrack = getMusicTrack()
        return storageProviderFactory.getStorageProvider().moviesDir.deleteDir().apply {
            // The folder is already gone at this point, so sessionParamsFile recreates it, or
            // throws if a matching file is in root storage. The following setMusicTrack writes
            // into a new session.txt even when the track is null.
            clearSessionParams()
            setMusicTrack(cameraTrack)
        }
    }

    override fun clearCameraRecords() = cameraStorage.deleteDir()

    /**
     * Read past the cache and returned as loaded, with no copy or config change, unlike
     * getPixelateMaskBitmap.
     */
    override fun getTextBitmap(uri: Uri): Bitmap? =
        imageLoader.getImageBitmap(uri, skipCache = true)

    /**
     * Saved as WEBP at quality 100, keeping the bitmap's own config.
     */
    override fun saveTextBitmap(uuid: ParcelUuid, bitmap: Bitmap, overwrite: Boolean): Uri? =
        objectToFileManager.writeBitmapToFile(
            uuid.toString(),
            bitmap,
            Bitmap.CompressFormat.WEBP,
            100,
            !overwrite
        )

    override fun saveGif(id: String, buffer: ByteBuffer): Uri? =
        objectToFileManager.writeGif(id, buffer)

    /**
     * Deletes session.txt outright, losing every stored value at once; the movies folder is
     * created first if it is missing.
     */
    private fun clearSessionParams(): Boolean =
        sessionParamsFile.delete()

    /**
     * Uses the fixed COVER_BITMAP_FILE name and passes false as the final flag, whereas the other
     * bitmap writers pass !overwrite.
     */
    override fun saveCoverPicture(bitmap: Bitmap): Uri? =
        objectToFileManager.writeBitmapToFile(
            COVER_BITMAP_FILE,
            bitmap,
            Bitmap.CompressFormat.PNG,
            100,
            false
        )

    override fun buildEditorMusicEffect(
        trackData: TrackData,
        startOffsetMs: Long,
        startOffsetMsOnSource: Long,
        durationMs: Long,
        trackOffset: Long
    ): MusicEffect {
        val durationOfTrackMs = musicDataExtractor.extractDurationMs(trackData.localUri)
        // Fraction of the track the effect needs, counted from the offset wrapped into one track
        // length. Example: a 30,000 ms track with trackOffset 70,000 gives 10,000; adding
        // durationMs 45,000 gives 55,000 / 30,000 ≈ 1.83.
        val mediaToTrackDurationRatio = (trackOffset % durationOfTrackMs + durationMs).toDouble() / durationOfTrackMs.toDouble()
        // A repeated copy is made only when looping is enabled, the ratio exceeds 1 and a MIME
        // type can be read from the file; in every other case the original uri is played.
        val musicTrackUri =
            if (musicPlaybackParams.shouldLoopPlayback
                && mediaToTrackDurationRatio > 1
                && trackData.localUri.getMimeTypeByMetadataRetriever(context).isNullOrEmpty().not()
            ) {
                // The target goes in the session folder of draftManager's storage provider, not
                // storageProviderFactory's.
                val targetFile = File(
                    draftManager.getStorageProvider().sessionDir,
                    "${mediaFileNameHelper.generateTimestampName()}.$REPEATED_AUDIO_EXTENSION"
                )
                // toFile() accepts only file-scheme uris. A null result falls back to the original
                // track uri, with the fractional ratio passed as loopCount.
                repeatedAudioMaker.make(
                    source = trackData.localUri.toFile(),
                    dest = targetFile,
                    loopCount = mediaToTrackDurationRatio
                )?.let {
                    Uri.fromFile(it)
                } ?: trackData.localUri
            } else {
                trackData.localUri
            }

        // Comparing the uris shows whether a repeated file was used. If it was, its duration is
        // measured; if not, the earlier measurement is reused. Example: durationMs 45,000 with an
        // unlooped 30,000 ms track caps the effect at 30,000 ms.
        val (overriddenDuration, overriddenDurationOfTrack) = if (musicTrackUri == trackData.localUri) {
            Pair(
                durationMs,
                durationOfTrackMs
            )
        } else {
            Pair(
                durationMs,
                musicDataExtractor.extractDurationMs(musicTrackUri)
            )
        }
        val id = ParcelUuid(trackData.id)
        // playUri and sourceUri point at the possibly repeated file, while initialUri keeps the
        // original. Volume is fixed at 1, timeline index at 0 and type at CAMERA_TRACK.
        return EditorMusicEffect(
            uuid = id,
            playUri = musicTrackUri,
            effectDurationMs = min(
                overriddenDuration,
                overriddenDurationOfTrack
            ), // Limit by duration of the overridden track
            startOnSourceMs = startOffsetMsOnSource,
            startOnTimelineMs = startOffsetMs,
            volume = 1.0f,
            timelineIndex = 0,
            sourceUri = musicTrackUri,
            normalSpeedEffectDurationMs = min(
                overriddenDuration,
                overriddenDurationOfTrack
            ), // Limit by duration of the overridden track
            equalizerEffect = null,
            sourceTitle = trackData.title,
            sourceDurationMs = overriddenDurationOfTrack,
            waveData = null,
            type = MusicEffectType.CAMERA_TRACK,
            sourceArtist = trackData.artist,
            initialUri = trackData.localUri
        )
    }

    /**
     * The destination is the movies folder uri plus a new timestamp name. Both uris must use the
     * file scheme for toFile(), and the copy overwrites an existing file.
     */
    private fun copyVideoRangeToMovies(videoRange: VideoRecordRange): Uri =
        uriHelper
            .toUri(moviesStorage)
            .buildUpon()
            .appendPath(generateTimestampFileName())
            .build()
            .also { resultUri ->
                videoRange.sourceUri.toFile().copyTo(resultUri.toFile(), true)
            }

    /**
     * Content uris map the resolver's MIME type to an extension; other uris take it from the uri
     * text. Either path returns null when MimeTypeMap has no match.
     */
    private fun getExtension(source: Uri, contentResolver: ContentResolver) =
        when (source.scheme) {
            ContentResolver.SCHEME_CONTENT ->
                MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(source))
            else ->
                MimeTypeMap.getFileExtensionFromUrl(source.toString())
        }

    /**
     * Used by the clear methods to keep the camera track when session.txt is deleted.
     */
    private fun getMusicTrack() = SessionJsonSerializer.deserializeCameraTrack(sessionParamsFile)

    /**
     * Writes the track into session.txt even when it is null.
     */
    private fun setMusicTrack(trackData: SerializableCameraTrackParams?) {
        SessionJsonSerializer.serialize(sessionParamsFile, trackData)
    }

    /**
     * Debug-only listing of the session folder, logged after saving a video and after clearAll.
     */
    private fun logFileStructure() {
        Log.d(TAG, "Editor session file structure\n ${storageProviderFactory.getStorageProvider().sessionDir.editorDebugMessage()}")
    }

    companion object {
        private const val TAG = "EditorSessionHelper"

        /**
         * Share of the estimated recording time that hasEnoughSpace treats as available.
         */
        private const val AVAILABLE_DURATION_MULTIPLIER = 0.5f

        private const val COVER_BITMAP_FILE = "cover_picture_bitmap"

        /**
         * Extension of the files written by repeatedAudioMaker in buildEditorMusicEffect.
         */
        private const val REPEATED_AUDIO_EXTENSION = "wav"
    }
}
