/*
 * Keeps the playback state for the video preview: a nanosecond clock that drives preview time,
 * flags for play, seek and trim modes, and the frame presentation time. Changes are announced with
 * dispatchEvent using the names in Event. When a composition part is selected, the clock range
 * follows that part's global bounds. Otherwise it follows the trim settings' start and end.
 * Changing the source resets the duration and clears the selection, and starting an export rewinds
 * the clock and the frame flags. startSeek pauses the clock, and stopSeek restarts it only if
 * isPlaying is still true.
 */
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.model.CompositionPart
import ly.img.android.pesdk.backend.model.CompositionPartUpdateListener
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.utils.ImpulseNanosecondClock

open class VideoState : ImglyState(), CompositionPartUpdateListener {

    private val loadState: LoadState by lazy { getStateModel(LoadState::class.java) }
    private val trimSettings: TrimSettings by lazy { getStateModel(TrimSettings::class.java) }
    private val previewPlayTimer: ImpulseNanosecondClock =
            ImpulseNanosecondClock()
    /**
     * Cleared after the first ready notification, so only that call rewinds the preview clock to
     * 0.
     */
    private var playTimerInitNeeded: Boolean = true
    private var minTimeInNano: Long = 0L
    /**
     * A value of 0 or below means no part range is active, and onVideoTrimLengthChanges uses that
     * to decide whether trim bounds may reset the clock range.
     */
    private var maxTimeInNano: Long = 0L

    fun notifyVideoIsReadyToPlay() {
        // The clock is rewound in the current play mode: start(0) if isPlaying is true, otherwise
        // pause(0). Later ready notifications only dispatch VIDEO_READY.
        if (playTimerInitNeeded) {
            updatePreviewTime(0L)
            playTimerInitNeeded = false
        }
        dispatchEvent(Event.VIDEO_READY)
    }

    /**
     * Selecting a part moves the listener from the old part to the new one and clamps the clock
     * range to the new part's bounds. The clock gets update(0) if it is running, otherwise the
     * part's global start. Clearing the selection restores the trim range and updates the clock to
     * 0.
     */
    var selectedPart: CompositionPart? = null
        set(part) {
            // Reassigning the same part returns early, so the listener is not registered twice and
            // no duplicate VIDEO_SELECTED event is sent.
            if (field == part) return
            field?.removeListener(this)
            field = part
            if (part != null) {
                part.addListener(this)
                // Called directly so that the range is set before the clock position is updated.
                onCompositionPartTrimUpdated(part)
                if (previewPlayTimer.running) {
                    previewPlayTimer.update(0)
                } else {
                    previewPlayTimer.update(part.globalStartInNano)
                }
            } else {
                disableTemporaryRange()
                previewPlayTimer.update(0L)
            }
            dispatchEvent(Event.VIDEO_SELECTED)
        }

    private fun disableTemporaryRange() {
        minTimeInNano = 0L
        // Setting -1 marks the part range as off, so later trim events apply trim bounds again.
        maxTimeInNano = -1
        previewPlayTimer.setRange(
                trimSettings.startTimeInNanoseconds,
                trimSettings.endTimeInNanoseconds
        )
    }

    private fun enableTemporaryRange(minTimeInNanoseconds: Long, maxTimeInNanoseconds: Long) {
        this.minTimeInNano = minTimeInNanoseconds
        this.maxTimeInNano = maxTimeInNanoseconds
        previewPlayTimer.setRange(minTimeInNano, maxTimeInNano)
    }

    override fun onCompositionPartTrimUpdated(part: CompositionPart) {
        // The range always follows the currently selected part
        val selectedPart = this.selectedPart ?: return
        enableTemporaryRange(selectedPart.globalStartInNano, selectedPart.globalEndInNano)
    }

    val previewPlayTimeInNano: Long by previewPlayTimer::time

    /**
     * With a trim start of 2_000_000_000 and a result time of 500_000_000, this returns
     * 2_500_000_000.
     */
    val framePresentationTimeInNano: Long
        get() = trimSettings.startTimeInNanoseconds + resultFramePresentationTimeInNano
    var resultFramePresentationTimeInNano: Long = 0L
        set(value) {
            // Only an actual change dispatches PRESENTATION_TIME.
            if (field != value) {
                field = value
                dispatchEvent(Event.PRESENTATION_TIME)
            }
        }

    var durationInNano = -1L
        get() {
            // -1 marks the duration as unknown. If the source or its format info is missing, the
            // value stays -1 and the fetch is retried on the next read.
            if (field == -1L) {
                field = loadState.videoSource?.fetchFormatInfo()?.durationInNano ?: field
            }
            return field
        }

    var inSeekMode = false
        private set
    var inTrimMode = false
        private set
    /**
     * Starts as true, so the first ready notification starts the clock instead of pausing it.
     */
    var isPlaying = true
        private set

    @Volatile
    var hasNextFrame = true

    /**
     * Every assignment moves the clock and requests a seek, even when the value is unchanged.
     */
    var seekTimeInNano = -1L
        set(value) {
            field = value
            previewPlayTimer.update(value)
            dispatchEvent(Event.REQUEST_SEEK)
        }

    @OnEvent(LoadSettings.Event.SOURCE)
    fun onSourceChanged() {
        durationInNano = -1L
        // Assigning null runs the selectedPart setter, which restores the trim range and
        // dispatches VIDEO_SELECTED.
        selectedPart = null
    }

    @OnEvent(EditorSaveState.Event.EXPORT_START)
    fun onStartExport() {
        updatePreviewTime(0L)
        hasNextFrame = true
        resultFramePresentationTimeInNano = 0L
    }

    @OnEvent(
            TrimSettings.Event.START_TIME,
            TrimSettings.Event.END_TIME,
            TrimSettings.Event.MIN_TIME,
            TrimSettings.Event.MAX_TIME,
            LoadState.Event.SOURCE_INFO
    )
    fun onVideoTrimLengthChanges() {
        // While a part range is active, trim and source-info events leave the clock range
        // unchanged.
        if (maxTimeInNano <= 0) {
            previewPlayTimer.setRange(
                    trimSettings.startTimeInNanoseconds,
                    trimSettings.endTimeInNanoseconds
            )
        }
    }

    open fun startVideo() {
        isPlaying = true
        previewPlayTimer.start()
        dispatchEvent(Event.VIDEO_START)
    }

    open fun stopVideo() {
        isPlaying = false
        previewPlayTimer.pause()
        dispatchEvent(Event.VIDEO_STOP)
    }

    @JvmOverloads
    fun updatePreviewTime(time: Long, playing: Boolean = this.isPlaying) {
        if (playing) {
            previewPlayTimer.start(time)
        } else {
            previewPlayTimer.pause(time)
        }
    }

    open fun wantNextFrame() {
        dispatchEvent(Event.REQUEST_NEXT_FRAME)
    }

    @JvmOverloads
    open fun startSeek(pauseVideo: Boolean = true, isTrim: Boolean = false) {

        // With pauseVideo false, only the clock pauses and isPlaying stays true, so stopSeek
        // resumes playback. With true, the video is fully stopped and stays stopped after the
        // seek.
        if (isPlaying) {
            if (pauseVideo) {
                stopVideo()
            } else {
                previewPlayTimer.pause()
            }
        }
        inSeekMode = true
        inTrimMode = isTrim
        dispatchEvent(Event.SEEK_START)
    }

    open fun stopSeek() {
        inSeekMode = false
        inTrimMode = false
        if (isPlaying) previewPlayTimer.start()
        dispatchEvent(Event.SEEK_STOP)
    }

    /**
     * These aliases share the same storage and setter logic as the shorter-named properties.
     */
    var durationInNanoseconds by ::durationInNano
    var seekTimeInNanoseconds by ::seekTimeInNano
    val presentationTimeInNanoseconds by ::framePresentationTimeInNano

    @ImglyEvents
    object Event {
        private const val CLASS = "VideoState"
        const val VIDEO_SELECTED = "$CLASS.VIDEO_SELECTED"
        const val VIDEO_READY = "$CLASS.VIDEO_READY"
        const val REQUEST_SEEK = "$CLASS.REQUEST_SEEK"
        const val VIDEO_START = "$CLASS.VIDEO_START"
        const val VIDEO_STOP = "$CLASS.VIDEO_STOP"
        const val SEEK_START = "$CLASS.SEEK_START"
        const val SEEK_STOP = "$CLASS.SEEK_STOP"
        const val REQUEST_NEXT_FRAME = "$CLASS.REQUEST_NEXT_FRAME"
        const val PRESENTATION_TIME = "$CLASS.PRESENTATION_TIME"
    }
}
