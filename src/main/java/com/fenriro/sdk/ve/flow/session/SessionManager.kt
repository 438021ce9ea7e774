/*
 * Persists the SDK flow's entry point and music effects to the session params file, and rebuilds a
 * back stack of camera, trimmer and editor fragments from the last saved sessions. Writes run on
 * an IO coroutine scope. loadLastSession waits for the pending saveEntryPoint job before it reads
 * the entry point, then posts a RestoreSessionArgs event through lastSessionData. toFragments
 * drains the session stack and decides per session type whether a fragment comes back, calling
 * that type's provider restoreSession first. Audio for trimmed camera recordings is split into
 * segments by calculateResultAudioList and laid end to end by buildMusicEffects.
 */
package com.fenriro.sdk.ve.flow.session

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenriro.sdk.cameraui.data.CameraSessionHelper
import com.fenriro.sdk.cameraui.session.CameraSessionProvider
import com.fenriro.sdk.cameraui.session.CameraSessionType
import com.fenriro.sdk.cameraui.ui.CameraFragment
import com.fenriro.sdk.core.CoroutineDispatcherProvider
import com.fenriro.sdk.core.data.DraftManager
import com.fenriro.sdk.core.data.Session
import com.fenriro.sdk.core.data.SessionInitializationException
import com.fenriro.sdk.core.data.SessionParamsProvider
import com.fenriro.sdk.core.data.SessionType
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.domain.VideoSourceType
import com.fenriro.sdk.core.media.VideoDetails
import com.fenriro.sdk.core.media.isAvailable
import com.fenriro.sdk.core.ui.Event
import com.fenriro.sdk.core.ui.SdkBaseFragment
import com.fenriro.sdk.ve.domain.VideoRangeList
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.domain.toVideoRecordRange
import com.fenriro.sdk.ve.effects.music.MusicEffect
import com.fenriro.sdk.veui.data.EditorSessionHelper
import com.fenriro.sdk.veui.data.SessionJsonSerializer
import com.fenriro.sdk.veui.data.SessionJsonSerializerHelper
import com.fenriro.sdk.veui.domain.EditorArgs
import com.fenriro.sdk.veui.domain.EntryPoint
import com.fenriro.sdk.veui.domain.isDrafts
import com.fenriro.sdk.veui.session.EditorSessionProvider
import com.fenriro.sdk.veui.session.VideoTrimmerSessionProvider
import com.fenriro.sdk.veui.ui.editor.EditorFragment
import com.fenriro.sdk.veui.ui.trimmer.VideoTrimmerFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.IOException
import java.util.Stack
import java.util.UUID

class SessionManager(
    private val cameraSessionHelper: CameraSessionHelper,
    private val sessionParamsProvider: SessionParamsProvider,
    private val editorSessionProvider: EditorSessionProvider,
    private val videoTrimmerSessionProvider: VideoTrimmerSessionProvider,
    private val cameraSessionProvider: CameraSessionProvider,
    private val editorSessionHelper: EditorSessionHelper,
    private val context: Context,
    private val draftManager: DraftManager,
) {
    /**
     * All background writes and the restore in loadLastSession run on this scope, off the calling
     * thread.
     */
    private val scope = CoroutineScope(CoroutineDispatcherProvider.IO)
    /**
     * Filled with postValue because loadLastSession sets it from an IO thread, not the main
     * thread.
     */
    private val _lastSessionData = MutableLiveData<Event<RestoreSessionArgs>>()
    /**
     * Volatile because the caller's thread and IO threads both read and write it.
     */
    @Volatile
    private var currentEntryPoint: EntryPoint = EntryPoint.DEFAULT
    /**
     * Holds only the latest save job, which loadLastSession joins so its read sees that write.
     */
    @Volatile
    private var entryPointJob: Job? = null

    internal val lastSessionData: LiveData<Event<RestoreSessionArgs>>
        get() = _lastSessionData

    val isDraftsMode: Boolean
        get() = currentEntryPoint.isDrafts()


    /**
     * Places each effect directly after the previous one, because trackOffset accumulates
     * effectDurationMs. For example, effects lasting 3000 and 2000 ms get trackOffsets 0 and 3000.
     */
    private fun buildMusicEffects(trackInfos: List<TrackInfo>): List<MusicEffect> {
        val result = arrayListOf<MusicEffect>()
        var startOffsetMs = 0L

        trackInfos.forEach { (music1, trackStartOffsetMs, startOffsetMsOnSource, durationMs) ->
            val musicEffect = editorSessionHelper.buildEditorMusicEffect(
                trackData = music1,
                startOffsetMs = trackStartOffsetMs,
                startOffsetMsOnSource = startOffsetMsOnSource,
                durationMs = durationMs,
                trackOffset = startOffsetMs
            )
            startOffsetMs += musicEffect.effectDurationMs
            result.add(musicEffect)
        }
        return result
    }

    /**
     * Writes one effect that spans the whole recording. Videos of 4000 and 6000 ms give a single
     * 10000 ms effect at offset 0. A null track writes nothing.
     */
    fun addCameraTrackToMusicEffects(
        videos: List<VideoDetails>,
        audioTrackData: TrackData?,
    ) {
        if (audioTrackData == null) {
            return
        }
        scope.launch {
            SessionJsonSerializer.serializeMusicEffects(sessionParamsProvider.sessionParamsFile) {
                // fold starts at 0, so an empty video list yields a zero-length effect.
                val totalCameraRecordDuration = videos.fold(0L) { total, next ->
                    total + next.durationMs
                }
                val musicEffect = editorSessionHelper.buildEditorMusicEffect(
                    trackData = audioTrackData,
                    startOffsetMs = 0,
                    startOffsetMsOnSource = 0,
                    durationMs = totalCameraRecordDuration,
                    trackOffset = 0L
                )
                SessionJsonSerializerHelper.prepareMusicEffectsForSerialization(
                    listOf(musicEffect)
                )
            }
        }
    }

    /**
     * Unlike addCameraTrackToMusicEffects, a null track does not return early here:
     * calculateResultAudioList returns an empty list, and that empty list is still serialized.
     */
    fun addTrimmedCameraTrackToMusicEffects(
        recordRanges: List<VideoRecordRange>,
        audioTrackData: TrackData?,
    ) {
        scope.launch {
            SessionJsonSerializer.serializeMusicEffects(sessionParamsProvider.sessionParamsFile) {
                val audioList = buildMusicEffects(
                    calculateResultAudioList(
                        recordRanges = recordRanges,
                        audioTrackData = audioTrackData
                    )
                )
                SessionJsonSerializerHelper.prepareMusicEffectsForSerialization(audioList)
            }
        }
    }

    /**
     * Starts saving an entry point for the next launch on a background thread.
     */
    fun saveEntryPoint(entryPoint: EntryPoint) {
        // Set before launching so isDraftsMode reflects the new value even before the file write
        // finishes.
        currentEntryPoint = entryPoint
        entryPointJob = scope.launch {
            serializeEntryPoint(entryPoint)
        }
    }

    /**
     * Updates an entry point to EntryPoint.DRAFTS for the next launch.
     * Be careful! This function is blocking.
     */
    fun updateEntryPoint() {
        // Does the same two steps as serializeEntryPoint, but on the calling thread. It does not
        // touch entryPointJob, so loadLastSession never waits on it.
        currentEntryPoint = EntryPoint.DRAFTS
        SessionJsonSerializer.serializeEntryPoint(
            dest = sessionParamsProvider.sessionParamsFile,
            entryPoint = currentEntryPoint.toString()
        )
        editorSessionProvider.restoreSession()
    }

    fun loadLastSession(forceRestore: Boolean) {
        // Captured before launch so the restore waits for the save that was started before this
        // call.
        val pendingSave = entryPointJob
        scope.launch {
            pendingSave?.join()
            // Reassigned on the IO dispatcher after any pending saveEntryPoint write, so this
            // write can still race with updateEntryPoint on other threads.
            val entryPoint = getEntryPoint()
            // Keeps isDraftsMode in line with what was actually read from the file.
            currentEntryPoint = entryPoint

            val restoreSessionArgs = RestoreSessionArgs(
                session = toFragments(
                    sessions = cameraSessionHelper.lastSession,
                    entryPoint = entryPoint
                ),
                forceRestore = forceRestore,
                entryPoint = entryPoint
            )

            _lastSessionData.postValue(Event(restoreSessionArgs))
        }
    }

    // Falls back to the default entry point and stores it when none was saved
    private fun getEntryPoint(): EntryPoint =
        SessionJsonSerializer.deserializeEntryPoint(sessionParamsProvider.sessionParamsFile)
            ?.let { EntryPoint.fromString(it) }
            ?: EntryPoint.DEFAULT.also {
                // Storing the default means later reads find a saved value instead of falling back
                // again.
                serializeEntryPoint(it)
            }


    @Throws(SessionInitializationException::class, IOException::class)
    private fun serializeEntryPoint(entryPoint: EntryPoint) {
        SessionJsonSerializer.serializeEntryPoint(
            dest = sessionParamsProvider.sessionParamsFile,
            entryPoint = entryPoint.toString()
        )
        editorSessionProvider.restoreSession()
    }

    /**
     * Pops every session, so the input stack is empty afterwards. The first session popped lands
     * at the bottom of the result, which reverses the order. For input CAMERA, TRIMMER, EDITOR
     * with EDITOR on top, the result holds EDITOR, TRIMMER, CAMERA from bottom to top.
     */
    private fun toFragments(
        sessions: Stack<Session>,
        entryPoint: EntryPoint,
    ): Stack<SdkBaseFragment> {
        val result = Stack<SdkBaseFragment>()
        while (sessions.isNotEmpty()) {
            val session = sessions.pop()
            val sessionType = session.type

            val fragment = when (sessionType) {
                SessionType.EDITOR -> {
                    val ranges = getResultRanges(session)
                    restoreEditorSession(ranges, entryPoint.isDrafts())
                }
                SessionType.TRIMMER -> {
                    val ranges = getResultRanges(session)
                    restoreTrimmerSession(
                        ranges,
                        session.musicTrack,
                        result.isNotEmpty(),
                        entryPoint.isDrafts()
                    )
                }
                SessionType.CAMERA -> {
                    restoreCameraSession(
                        entryPoint,
                        session.videoRecords.isEmpty(),
                        result.isEmpty(),
                        session.musicTrack
                    )
                }
            }
            // Sessions that restore nothing leave no gap in the result stack.
            pushNotNull(result, fragment)
        }
        return result
    }

    /**
     * Returns null when none of the session's recordings are still available.
     */
    private fun restoreEditorSession(
        ranges: List<VideoRecordRange>,
        isDrafts: Boolean,
    ): SdkBaseFragment? {
        return if (ranges.isNotEmpty()) {
            editorSessionProvider.restoreSession()
            if (isDrafts) {
                val newCurrentAlbum = draftManager.current.value
                val parent = newCurrentAlbum.parent
                // Effects are written while the parent is current, then the child is made current
                // again, so the order of these three calls matters.
                if (parent != null) {
                    // Update a parent effects first
                    draftManager.setCurrentDraft(parent)
                    editorSessionProvider.updateParentEffects(sessionParamsProvider.sessionParamsFile)
                    // And put current album back
                    draftManager.setCurrentDraft(newCurrentAlbum)
                }
            }

            EditorFragment.newInstance(
                args = EditorArgs(
                    videoRanges = VideoRangeList(ranges)
                )
            )
        } else {
            null
        }
    }

    private fun restoreTrimmerSession(
        ranges: List<VideoRecordRange>,
        musicTrack: TrackData?,
        hasFragments: Boolean,
        isDrafts: Boolean,
    ): SdkBaseFragment? {
        // Also skipped in drafts mode when an earlier-popped session already produced a fragment.
        return if (ranges.isNotEmpty() && !(hasFragments && isDrafts)) {
            videoTrimmerSessionProvider.restoreSession()
            VideoTrimmerFragment.newInstance(
                videos = VideoRangeList(ranges),
                data = musicTrack,
                sessionWasRestored = true,
            )
        } else {
            null
        }
    }

    private fun restoreCameraSession(
        entryPoint: EntryPoint,
        isEmptyVideoRecords: Boolean,
        isEmptyFragments: Boolean,
        musicTrack: TrackData?,
    ): SdkBaseFragment? {
        // Never restored in drafts mode. With no recordings, it is restored only when the entry
        // point is CAMERA and a fragment already exists. With recordings, it is restored in every
        // non-drafts mode.
        return if (entryPoint.isDrafts() || (isEmptyVideoRecords && (isEmptyFragments || entryPoint != EntryPoint.CAMERA))) {
            null
        } else {
            cameraSessionProvider.restoreSession()

            CameraFragment.newInstance(
                audioTrackData = musicTrack,
                pictureInPictureConfig = null,
                sessionType = CameraSessionType.RESTORED_SESSION
            )
        }
    }

    /**
     * Lets restore methods return null for "skip this session" without special handling in the
     * loop.
     */
    private fun pushNotNull(stack: Stack<SdkBaseFragment>, fragment: SdkBaseFragment?) {
        fragment?.let(stack::push)
    }

    /**
     * Drops recordings whose isAvailable(context) check fails and keeps the rest in order.
     */
    private fun getResultRanges(session: Session): List<VideoRecordRange> =
        session.videoRecords.map { it.takeIf { details -> details.isAvailable(context) } }
            .mapNotNull { it }
            .map { it.toVideoRecordRange() }

    private fun shouldPlayAudioTrack(videoRecordRange: VideoRecordRange?): Boolean {
        // Only camera-sourced ranges carry the recording's audio track. Any other source, or null,
        // is silent.
        return videoRecordRange != null && videoRecordRange.type == VideoSourceType.CAMERA
    }


    /**
     * Each pair holds a timeline range in the trimmed output and the offset into the source audio.
     * Camera ranges that touch are merged, and after a gap the source offset continues where the
     * previous segment stopped. Example: camera 2000, non-camera 1000, camera 3000 gives (0..2000,
     * 0) and (3000..6000, 2000).
     */
    private fun calculateResultAudioList(
        recordRanges: List<VideoRecordRange>,
        audioTrackData: TrackData?,
    ): List<TrackInfo> {
        audioTrackData ?: return emptyList()
        val trackInfos = mutableListOf<Pair<LongRange, Long>>()
        var position = 0L
        recordRanges.forEachIndexed { index, current ->
            if (shouldPlayAudioTrack(current)) {
                val last = trackInfos.lastOrNull()
                // Merging happens only when the previous segment ends exactly at the current
                // position, meaning the ranges are adjacent. Camera 2000 followed by camera 3000
                // becomes (0..5000, 0).
                val isTrackInfoMerged: Boolean = last?.first?.last == position
                if (isTrackInfoMerged) {
                    trackInfos[trackInfos.lastIndex] = Pair(
                        last!!.first.first..last.first.last + current.providePlaybackDurationMs(),
                        last.second
                    )
                } else {
                    // New source offset equals the previous source offset plus the previous
                    // segment length, so the audio resumes rather than restarting at 0.
                    val currentTrackStartOffset = (last?.second ?: 0L) + (last?.let {
                        it.first.last - it.first.first
                    } ?: 0L)
                    trackInfos.add(
                        Pair(position..position + current.providePlaybackDurationMs(),
                            currentTrackStartOffset)
                    )
                }
            }
            // Advances for every range, camera or not, which is what leaves the gaps where the
            // track is silent.
            position += current.providePlaybackDurationMs()
        }

        // Each segment gets its own id so the resulting music effects stay distinct.
        return trackInfos.map { trackInfo ->
            TrackInfo(
                trackData = audioTrackData.copy(id = UUID.randomUUID()),
                startOffsetMs = trackInfo.first.first,
                startOffsetMsOnSource = trackInfo.second,
                durationMs = trackInfo.first.last - trackInfo.first.first
            )
        }

    }
}
