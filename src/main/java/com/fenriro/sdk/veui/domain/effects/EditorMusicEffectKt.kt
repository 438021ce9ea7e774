/*
 * Helpers over EditorMusicEffect: the used fragment as source percentages, comparison, and
 * recomputing duration from speed effects. For example, starting 30000 ms into a 120000 ms source
 * with 60000 ms used gives 25 to 75.
 */
package com.fenriro.sdk.veui.domain.effects

import android.util.Range

import com.fenriro.sdk.ve.effects.SpeedTimedEffect
import com.fenriro.sdk.ve.ext.getNormalPosition

// Start and end of the used fragment as percentages of the source duration
fun EditorMusicEffect.getPositionRange() = Range(
    startOnSourceMs.toFloat() / sourceDurationMs * 100,
    (normalSpeedEffectDurationMs + startOnSourceMs).toFloat() / sourceDurationMs * 100
)

/**
 * Compares twelve fields and ignores waveData, type, sourceArtist and initialUri, so differences
 * in only those return false.
 */
fun EditorMusicEffect.notEqual(other: EditorMusicEffect) =
    uuid != other.uuid || sourceUri != other.sourceUri || effectDurationMs != other.effectDurationMs ||
            startOnSourceMs != other.startOnSourceMs || startOnTimelineMs != other.startOnTimelineMs ||
            volume != other.volume || timelineIndex != other.timelineIndex || playUri != other.playUri ||
            normalSpeedEffectDurationMs != other.normalSpeedEffectDurationMs ||
            equalizerEffect != other.equalizerEffect || sourceTitle != other.sourceTitle ||
            sourceDurationMs != other.sourceDurationMs

/**
 * The copy changes only effectDurationMs, derived from normalSpeedEffectDurationMs offset by
 * startOnTimelineMs.
 */
fun EditorMusicEffect.recalculateEffect(
    speedEffects: List<SpeedTimedEffect>
) = copy(
    effectDurationMs = speedEffects.getNormalPosition(
        initialPositionMs = normalSpeedEffectDurationMs,
        offsetMs = startOnTimelineMs
    )
)
