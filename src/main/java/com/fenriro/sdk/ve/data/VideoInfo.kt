/*
 * Immutable summary of an exported video: export timing, output size and aspect ratio, applied
 * effects and music, and the source ranges used.
 */
package com.fenriro.sdk.ve.data

import android.util.Size
import com.fenriro.sdk.ve.effects.Effects
import com.fenriro.sdk.ve.effects.music.MusicEffect

data class VideoInfo(
    val exportTaskDurationMs: Long,
    val exportedVideoDurationMs: Long,
    val size: Size,
    val aspectRatio: Double,
    val effects: Effects,
    val musicEffects: List<MusicEffect>,
    val sources: List<VideoInfoRange>
) {

    /**
     * One source entry, with an optional title, a type string, a duration and start and end
     * points.
     */
    data class VideoInfoRange(
        val title: String?,
        val type: String,
        val duration: Long,
        val startMs: Int,
        val endMs: Int
    )
}
