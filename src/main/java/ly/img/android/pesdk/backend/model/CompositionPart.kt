/*
 * Describes one clip of a video composition: its video and audio sources, a trim window in
 * nanoseconds, its span on the composition's time line, links to the clips before and after it,
 * and listeners for trim changes.
 */
package ly.img.android.pesdk.backend.model

import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.decoder.VideoSource

/** One clip of a video composition, placed on the composition's time line. */
interface CompositionPart {
    val videoSource: VideoSource
    val audioSource: AudioSource
    var trimStartInNano: Long
    var trimEndInNano: Long
    val trimDurationInNano: Long
    val durationInNano: Long
    val globalStartInNano: Long
    val globalEndInNano: Long
    val isTrimmed: Boolean
    val isLast: Boolean
    var nextItem: CompositionPart?
    var prevItem: CompositionPart?
    fun getGlobalPresentationTimeInNano(internalPresentationTimeInNano: Long): Long
    /**
     * Without an argument, clamp is false.
     */
    fun getInternalPresentationTimeInNano(globalPresentationTimeInNano: Long, clamp: Boolean = false): Long
    fun addListener(listener: CompositionPartUpdateListener)
    fun removeListener(listener: CompositionPartUpdateListener)
}
