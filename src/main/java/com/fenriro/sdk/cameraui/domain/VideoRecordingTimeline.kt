/*
 * Keeps recorded video clips in push order on a stack and reports on them. It tells whether their
 * summed duration reaches the minimum, gives the last clip and gives the total recorded time.
 * Clips are added with add and undone newest-first with removeLast.
 */
package com.fenriro.sdk.cameraui.domain

import com.fenriro.sdk.core.media.VideoDetails
import java.util.Stack

data class VideoRecordingTimeline(
    private val stack: Stack<VideoDetails> = Stack(),
    private val minDurationMs: Long
) {

    init {
        require(minDurationMs >= 0L) { "Invalid 'minDuration' = $minDurationMs, cannot be negative!" }
    }

    fun add(video: VideoDetails) {
        stack.push(video)
    }

    fun clear() {
        stack.clear()
    }

    operator fun contains(video: VideoDetails) = stack.contains(video)

    val isEmpty
        get() = stack.isEmpty()

    val isNotEmpty
        get() = stack.isNotEmpty()

    val isPrepared: Boolean
        get() = stack.toList().sumOf { it.durationMs.toInt() } >= minDurationMs

    fun last(): VideoDetails = stack.lastElement()

    fun list(): List<VideoDetails> = stack.toList()

    fun recordedDurationMs(): Long = list().sumOf { it.durationMs.toInt() }.toLong()

    /**
     * Each clip's duration is multiplied by its speed, so 1000 ms at speed 2.0 counts as 2000.
     */
    fun recordedDurationNormalSpeed(): Long = list().sumOf { it.durationMs.toDouble() * it.speed }.toLong()

    /**
     * Returns null instead of throwing when no clip is left, unlike last().
     */
    fun removeLast(): VideoDetails? = if (isEmpty) {
        null
    } else {
        stack.pop()
    }
}
