package ly.img.android.pesdk.backend.operator.rox

import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import java.util.concurrent.TimeUnit
import ly.img.android.IMGLY
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.model.CompositionPart
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.operator.rox.models.Requested

/**
 * The first render step of a video: the frame of the video composition at the video's time ([VideoState]),
 * read from the composition's part that plays then; the load step takes it as its source (its composition
 * mode). While the preview plays, and neither a seek nor an export runs, the part's sound plays along.
 * An export renders frame after frame, each at the next frame time, until the trimmed end.
 */
open class RoxVideoCompositionOperation : RoxGlOperation() {

    private val videoState: VideoState by lazy { stateHandler[VideoState::class] }
    private val composition: VideoCompositionSettings by lazy { stateHandler[VideoCompositionSettings::class] }
    private val trimSettings: TrimSettings by lazy { stateHandler[TrimSettings::class] }
    private val saveState: EditorSaveState by lazy { stateHandler[EditorSaveState::class] }

    private val frameTexture: GlImageTexture by SetupInit { GlImageTexture() }
    private val retrievers = HashMap<CompositionPart, MediaMetadataRetriever>()
    private var soundPart: CompositionPart? = null
    private var soundPlayer: MediaPlayer? = null
    private var inExport = false

    override fun getEstimatedMemoryConsumptionFactor() = 1f

    override fun doOperation(requested: Requested): GlTexture? {
        val time = videoState.framePresentationTimeInNano
        val part = composition.getPart(time) ?: return null
        val frameTime = TimeUnit.NANOSECONDS.toMicros(part.getInternalPresentationTimeInNano(time, true))
        val frame = retrievers.getOrPut(part) {
            MediaMetadataRetriever().also { it.setDataSource(IMGLY.appContext, part.videoSource.sourceAsUri) }
        }.getFrameAtTime(frameTime, MediaMetadataRetriever.OPTION_CLOSEST) ?: return null
        frameTexture.setBitmap(frame)
        return frameTexture
    }

    /** A new source: its parts are read anew. */
    open fun sourceChanged() {
        releaseSources()
        flagAsDirty()
    }

    /** Another order of the parts puts another frame at the video's time. */
    open fun onVideoReorder() {
        flagAsDirty()
    }

    /** The editor is back in front: its frame is drawn again and its sound follows the play state. */
    open fun onResumeEditor() {
        flagAsDirty()
        onAudioStateShouldChange()
    }

    open fun onVideoExportStarts() {
        inExport = true
        flagAsDirty()
    }

    /** The export takes the next frame, one frame time later, until the trimmed end is reached. */
    open fun onVideoExportRequestNextFrame() {
        val part = composition.getPart(videoState.framePresentationTimeInNano)
        val frameRate = part?.videoSource?.fetchFormatInfo()?.frameRate?.takeIf { it > 0 } ?: DEFAULT_FRAME_RATE
        val next = videoState.resultFramePresentationTimeInNano + (TimeUnit.SECONDS.toNanos(1) / frameRate).toLong()
        val end = trimSettings.endTimeInNanoseconds.takeIf { it >= 0 } ?: composition.durationInNano
        if (trimSettings.startTimeInNanoseconds + next >= end) {
            videoState.hasNextFrame = false
        } else {
            videoState.resultFramePresentationTimeInNano = next
            flagAsDirty()
        }
    }

    open fun onVideoExportDone() {
        inExport = false
        releaseSources()
        flagAsDirty()
    }

    /** The part's sound plays while the preview plays, and no seek or export runs. */
    open fun onAudioStateShouldChange() {
        val time = videoState.framePresentationTimeInNano
        val part = composition.getPart(time)
        if (videoState.isPlaying && !videoState.inSeekMode && !inExport && !saveState.isInExportMode && part != null) {
            if (part !== soundPart) {
                soundPlayer?.release()
                soundPart = part
                soundPlayer = MediaPlayer().also {
                    it.setDataSource(IMGLY.appContext, part.videoSource.sourceAsUri!!)
                    it.prepare()
                }
            }
            soundPlayer?.let {
                it.seekTo(TimeUnit.NANOSECONDS.toMillis(part.getInternalPresentationTimeInNano(time, true)).toInt())
                it.start()
            }
        } else {
            soundPlayer?.pause()
        }
    }

    private fun releaseSources() {
        retrievers.values.forEach { it.release() }
        retrievers.clear()
        soundPlayer?.release()
        soundPlayer = null
        soundPart = null
    }

    override fun onOperatorReleased() {
        releaseSources()
    }

    companion object {
        private const val DEFAULT_FRAME_RATE = 30.0
    }
}
