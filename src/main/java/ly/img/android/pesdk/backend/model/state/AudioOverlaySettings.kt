package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.config.AudioTrackAsset
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.clamp

/**
 * Holds the chosen audio track, its start offset in nanoseconds and its level. Each value is tied
 * to the event named in its declaration.
 */
open class AudioOverlaySettings(parcel: Parcel? = null) : ImglySettings(parcel) {
    @ImglyEvents
    object Event {
        private const val CLASS = "AudioOverlaySettings"
        /** An Audio ist selected at a AudioOverlaySettings that changed the source to. */
        const val AUDIO_OVERLAY_SOURCE = "$CLASS.AUDIO_OVERLAY_SELECTED"
        /** The start time of a AudioOverlaySettings was changed */
        const val START_TIME = "$CLASS.START_TIME"
        /** The audio level of a AudioOverlaySettings has changed */
        const val AUDIO_LEVEL = "$CLASS.AUDIO_LEVEL"
        /** This event tells that the state of this [AudioOverlaySettings] was undo/redo. */
        const val STATE_REVERTED = "$CLASS.STATE_REVERTED"
    }

    var audioOverlay: AudioTrackAsset? by ImglySettings.ValueImp<AudioTrackAsset?>(
        null,
        AudioTrackAsset::class.java,
        RevertStrategy.NONE,
        true,
        arrayOf(Event.AUDIO_OVERLAY_SOURCE),
        null,
        null,
        null,
        null,
        null
    )

    /** The start time of the audio overlay in nanoseconds. */
    var startInNanoseconds: Long by ImglySettings.ValueImp(
        0L,
        Long::class.javaObjectType,
        RevertStrategy.NONE,
        true,
        arrayOf(Event.START_TIME),
        null,
        null,
        null,
        null,
        null
    )

    /** Duration of the selected audio overlay, or 0 if none is available. */
    val durationInNanoseconds: Long
        get() = audioOverlay?.audioSource?.fetchFormatInfo()?.durationInNanoseconds ?: 0L

    /**
     * Backing store for audioLevel. Assigning it directly skips the clamp, as reset does with the
     * in-range value 0.
     */
    private var audioLevelValue: Float by ImglySettings.ValueImp(
        0f,
        Float::class.javaObjectType,
        RevertStrategy.NONE,
        true,
        arrayOf(Event.AUDIO_LEVEL),
        null,
        null,
        null,
        null,
        null
    )

    var audioLevel: Float
        get() = audioLevelValue
        set(value) {
            // Keeps the level within -1 to 1, so 1.5 becomes 1 and -3 becomes -1.
            audioLevelValue = value.clamp(-1f, 1f)
        }

    override fun reset() {
        super.reset()
        // Values are cleared only when isAllowedWithLicensed() returns true. Otherwise the track,
        // start time and level survive super.reset().
        if (isAllowedWithLicensed()) {
            audioOverlay = null
            startInNanoseconds = 0
            audioLevelValue = 0.0f
        }
    }

    override fun clone(): Any {
        return super.clone()
    }

    companion object {
        @JvmField
        @Suppress("UNUSED")
        val CREATOR: Parcelable.Creator<AudioOverlaySettings> =
            object : Parcelable.Creator<AudioOverlaySettings> {
                override fun createFromParcel(input: Parcel) = AudioOverlaySettings(input)
                override fun newArray(size: Int) = arrayOfNulls<AudioOverlaySettings>(size)
            }
    }
}
