package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import java.util.concurrent.TimeUnit
import ly.img.android.Feature
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.kotlin_extension.butMax
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.utils.clamp
import ly.img.android.pesdk.utils.convert

/**
 * Contains all settings for trim the video.
 *
 *
 *
 * You can use this [StateModel] to set/get the settings for [Feature.TRIM]
 */
open class TrimSettings(parcel: Parcel? = null) : ImglySettings(parcel) {

    /**
     * Determines the trim mode.
     *
     * Default is [ForceTrim.SILENT].
     */
    var forceTrimMode: ForceTrim by ValueImp(
        ForceTrim.SILENT, revertStrategy = RevertStrategy.NONE, forWho = Feature.TRIM
    )

    /**
     * Mute the video
     */
    var isMuted: Boolean by ValueImp(
        false, revertStrategy = RevertStrategy.NONE,
        forWho = null, description = arrayOf(TrimSettings.Event.MUTE_STATE)
    )

    /**
     * This represents the start time of the trimming-range.
     * Unless end frame shifting is allowed, a new value is clamped to the range from
     * [endTimeInNanoseconds] - [maximumVideoLengthInNanoseconds] to
     * [endTimeInNanoseconds] - [minimalVideoLengthInNanoseconds], but not below 0.
     */
    var startTimeInNanoseconds: Long
        get() {
            // The allowed range is recomputed from the current end time, so changing the end or
            // the length limits can move the value returned here without a write. Reading the end
            // time can also store a new end value. Example: end 10 s, maximum 4 s, minimum 0.5 s
            // gives a start between 6 s and 9.5 s.
            val endTime = endTimeInNanoseconds
            return startTimeValue.clamp(
                (endTime - maximumVideoLengthInNanoseconds).butMin(0L),
                (endTime - minimalVideoLengthInNanoseconds).butMin(0L)
            )
        }
        set(pTime) {
            // With end frame shifting on, the raw value is stored and only clamped when read.
            startTimeValue = when (allowEndFrameShifting) {
                true -> pTime
                else -> {
                    val endTime = endTimeInNanoseconds
                    pTime.clamp(
                        (endTime - maximumVideoLengthInNanoseconds).butMin(0L),
                        (endTime - minimalVideoLengthInNanoseconds).butMin(0L)
                    )
                }
            }
        }

    /**
     * Sets the start of the trimming range.
     *
     * @param value the time value in the given [TimeUnit].
     * @param unit the [TimeUnit] of the value.
     */
    fun setStartTime(value: Long, unit: TimeUnit) {
        startTimeInNanoseconds = convert(value, unit, TimeUnit.NANOSECONDS)
    }

    /**
     * This represents the position of the endTime of the trimming range.
     *
     * You normally want to use [absoluteEndTimeInNanoseconds]
     */
    var endTimeInNanoseconds: Long
        get() {
            // A duration of 0 or 1 is treated as unknown, so no upper bound applies.
            val maxEndTime = videoDurationInNanoseconds.takeIf { it > 1L } ?: Long.MAX_VALUE
            val startTime = startTimeValue
            var endTime = endTimeValue
            // An unspecified end time falls back to the video duration.
            if (endTime <= 0L) {
                endTime = videoDurationInNanoseconds
                // When a maximum length is set, the fallback is written back through the setter,
                // so the stored end is clamped to the current start. Reading this property can
                // therefore change state.
                if (maximumVideoLengthInNanosecondsValue != UNSPECIFIED_LENGTH) {
                    endTimeInNanoseconds = endTime
                }
            }
            /** We always needs a `allowed endTime` and compute with it */
            val allowedEndTime = endTime.clamp(
                (startTime + minimalVideoLengthInNanoseconds).butMax(maxEndTime),
                (startTime + maximumVideoLengthInNanoseconds).butMax(maxEndTime)
            )
            return allowedEndTime
        }
        set(value) {
            // Zero or negative keeps the end unspecified. It is written only when it differs from
            // the stored value.
            if (value <= 0L) {
                if (endTimeValue != value) {
                    endTimeValue = value
                }
            } else
                endTimeValue = when (allowEndFrameShifting) {
                    true -> {
                        // The start is stored in its clamped form before the new end is stored.
                        // The start getter clamps against the old end.
                        startTimeValue = startTimeInNanoseconds
                        value
                    }
                    else -> {
                        val startTime = startTimeValue
                        val maxEndTime = videoDurationInNanoseconds.takeIf { it > 1L } ?: Long.MAX_VALUE
                        // While the duration is unknown the end is stored as given; the getter
                        // limits it once the duration is known.
                        if (maxEndTime == Long.MAX_VALUE) value else value.clamp(
                            (startTime + minimalVideoLengthInNanoseconds).butMax(maxEndTime),
                            (startTime + maximumVideoLengthInNanoseconds).butMax(maxEndTime)
                        )
                    }
                }
        }

    private var allowEndFrameShiftingValue: Boolean by ValueImp(
        false, revertStrategy = RevertStrategy.NONE, forWho = null,
        description = arrayOf(TrimSettings.Event.MUTE_STATE)
    )
    private var startTimeValue: Long by ValueImp(
        0L, revertStrategy = RevertStrategy.PRIMITIVE, forWho = Feature.TRIM,
        description = arrayOf(TrimSettings.Event.START_TIME)
    )
    private var endTimeValue: Long by ValueImp(
        UNSPECIFIED_LENGTH,
        revertStrategy = RevertStrategy.PRIMITIVE, forWho = Feature.TRIM,
        description = arrayOf(TrimSettings.Event.END_TIME)
    )
    /**
     * Toggling the mode must not move the visible range. The clamped start and end are read under
     * the old mode and written back under the new one.
     */
    private var allowEndFrameShifting: Boolean
        get() = allowEndFrameShiftingValue
        set(value) {
            val startTime = startTimeInNanoseconds
            val endTime = endTimeInNanoseconds
            allowEndFrameShiftingValue = value
            startTimeInNanoseconds = startTime
            endTimeInNanoseconds = endTime
        }

    /**
     * Absolute end time, or the video duration if no end time is set.
     */
    val absoluteEndTimeInNanoseconds: Long
        get() = endTimeInNanoseconds.takeIf { it > 0 }
            ?: getStateModel(VideoState::class).durationInNano

    /**
     * Returns the trim duration in nanoseconds. If the end time is not specified then the video duration
     * will be used.
     *
     * @return the trim duration in nanoseconds
     */
    val trimDurationInNanoseconds: Long
        get() = absoluteEndTimeInNanoseconds - startTimeInNanoseconds

    /**
     * @see endTimeInNanoseconds
     *
     * @param value the time value in the given [TimeUnit].
     *
     * @param unit TimeUnit
     */
    fun setEndTime(value: Long, unit: TimeUnit) {
        endTimeInNanoseconds = convert(value, unit, TimeUnit.NANOSECONDS)
    }

    /**
     * Sets the start time of the trimming range and the end time at the given duration after it.
     *
     * @param starTime  The requested new start time
     * @param duration  the distance between startTime and endTime
     * @param unit  the [TimeUnit] of the given times
     */
    fun setStartAndDuration(starTime: Long, duration: Long, unit: TimeUnit) {
        val startInNano = convert(starTime, unit, TimeUnit.NANOSECONDS)
        val durationInNano = convert(duration, unit, TimeUnit.NANOSECONDS)
        // The start is pulled back so that start plus duration never passes the video end.
        // Example: a 10 s video, start 8 s and duration 3 s give start 7 s and end 10 s.
        val startTime = startInNano.butMax(videoDurationInNanoseconds - durationInNano)
        // This stores the raw field, so the start is not clamped against the old end before the
        // new end is set.
        startTimeValue = startTime
        endTimeInNanoseconds = startTime + durationInNano
    }

    fun setTime(starTime: Long, endTime: Long, unit: TimeUnit) {
        // Order matters: the start is clamped against the current end, then the end against the
        // new start.
        startTimeInNanoseconds = convert(starTime, unit, TimeUnit.NANOSECONDS)
        endTimeInNanoseconds = convert(endTime, unit, TimeUnit.NANOSECONDS)
    }

    /**
     * The duration of the loaded video in nanoseconds.
     */
    val videoDurationInNanoseconds: Long
        get() = getStateModel(VideoState::class).durationInNano

    /**
     * This represents the minimal length of the video in nanoseconds.
     * A new value is raised to at least [MINIMAL_VIDEO_LENGTH].
     */
    var minimalVideoLengthInNanoseconds: Long
        get() = minimalVideoLengthValue
        set(newMinimalVideoLengthInNanoseconds) {
            // Minimal video length cannot be smaller than this.
            minimalVideoLengthValue = newMinimalVideoLengthInNanoseconds
                .butMin(MINIMAL_VIDEO_LENGTH)
        }

    private var minimalVideoLengthValue: Long by ValueImp(
        MINIMAL_VIDEO_LENGTH, revertStrategy = RevertStrategy.PRIMITIVE, forWho = Feature.TRIM, moduleRequired = false,
        description = arrayOf(TrimSettings.Event.MIN_TIME)
    )

    private var maximumVideoLengthInNanosecondsValue: Long by ValueImp(
        UNSPECIFIED_LENGTH,
        revertStrategy = RevertStrategy.PRIMITIVE, forWho = Feature.TRIM, moduleRequired = false,
        description = arrayOf(TrimSettings.Event.MAX_TIME)
    )

    /**
     * Maximum video length in Nanoseconds.
     * If no maximum is set, the video duration is used.
     * A negative value removes the maximum.
     */
    var maximumVideoLengthInNanoseconds: Long
        get() {
            val userMaxVideoLength = maximumVideoLengthInNanosecondsValue
            return when {
                // A positive stored maximum is kept between the minimal length and the video
                // duration. Zero or UNSPECIFIED_LENGTH falls back to the duration.
                userMaxVideoLength > 0 -> userMaxVideoLength.clamp(
                    minimalVideoLengthInNanoseconds,
                    videoDurationInNanoseconds
                )
                else -> videoDurationInNanoseconds
            }
        }
        set(newMaximumVideoLengthInNanoseconds) {
            // A negative value clears the maximum. Zero and other small values are raised to
            // MINIMAL_VIDEO_LENGTH.
            maximumVideoLengthInNanosecondsValue = when {
                // Maximal video length cannot be smaller than this.
                newMaximumVideoLengthInNanoseconds >= 0 -> newMaximumVideoLengthInNanoseconds.butMin(MINIMAL_VIDEO_LENGTH)
                else -> UNSPECIFIED_LENGTH
            }
        }

    /**
     * Sets the minimum video length
     *
     * @param value the time value in the given [TimeUnit].
     *
     * @param unit TimeUnit
     */
    fun setMinimumVideoLength(value: Long, unit: TimeUnit) {
        minimalVideoLengthInNanoseconds = convert(value, unit, TimeUnit.NANOSECONDS)
    }

    /**
     * Sets the maximum video length
     *
     * @param value the time value in the given [TimeUnit].
     * @param unit TimeUnit
     */
    fun setMaximumVideoLength(value: Long, unit: TimeUnit) {
        maximumVideoLengthInNanoseconds = convert(value, unit, TimeUnit.NANOSECONDS)
    }

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any = super.clone()

    /**
     * check if the system has a specified license
     *
     * @param feature check if this license is attached
     * @return true if this license is attached
     */
    final override fun isAllowedWithLicensed(feature: Feature?): Boolean {
        // A null feature needs no license and is always allowed.
        return feature?.let { hasFeature(it) } ?: true
    }

    /**
     * Reset all stored values
     */
    override fun reset() {
        super.reset()
        // The trim range is reset only when the trim feature is licensed. Otherwise the stored
        // range stays.
        if (isAllowedWithLicensed(Feature.TRIM)) {
            startTimeValue = 0
            endTimeValue = UNSPECIFIED_LENGTH
        }
    }

    companion object {
        /**
         * 500,000,000 ns, i.e. 0.5 s.
         */
        private const val MINIMAL_VIDEO_LENGTH: Long = 500000000
        /**
         * A stored end time or maximum length of this value means "not set".
         */
        const val UNSPECIFIED_LENGTH: Long = -1

        /**
         * Create CREATOR required from Parcelable
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TrimSettings> = object : Parcelable.Creator<TrimSettings> {
            override fun createFromParcel(source: Parcel): TrimSettings? {
                return TrimSettings(source)
            }

            override fun newArray(size: Int): Array<TrimSettings?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * @suppress
     */
    enum class ForceTrim {
        ALWAYS,

        SILENT,

        IF_NEEDED,
    }

    /**
     * @suppress
     */
    @ImglyEvents
    object Event {
        private const val CLASS = "TrimSettings"
        const val START_TIME = "TrimSettings.START_TIME"
        const val END_TIME = "TrimSettings.END_TIME"
        const val MIN_TIME = "TrimSettings.MIN_TIME"
        const val MAX_TIME = "TrimSettings.MAX_TIME"
        const val MUTE_STATE = "TrimSettings.MUTE_STATE"
        const val STATE_REVERTED = "TrimSettings.STATE_REVERTED"
    }
}
