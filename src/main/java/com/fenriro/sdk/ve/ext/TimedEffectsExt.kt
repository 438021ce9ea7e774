/*
 * Maps positions between the timeline of the speed effects' startTotal and endTotal and a scaled
 * one where an effect span of length d lasts d / speedValue, skipping isNotFinished effects.
 * Outside effects both timelines advance one to one; getNormalPosition maps scaled to effect time,
 * and getSpeedPosition maps the reverse.
 */
package com.fenriro.sdk.ve.ext

import com.fenriro.sdk.core.domain.Rational
import com.fenriro.sdk.ve.effects.SpeedTimedEffect

private val ONE_SEC_MS_Q = Rational(1000L, 1L)

/**
 * Both Rational overloads multiply by 1000, truncate to Long for the millisecond overload, and
 * divide the result by 1000, so sub-millisecond precision is lost.
 */
fun Iterable<SpeedTimedEffect>.getNormalPosition(initialPosition: Rational): Rational =
    Rational(this.getNormalPosition((initialPosition * ONE_SEC_MS_Q).toLong()), ONE_SEC_MS_Q.num)

fun Iterable<SpeedTimedEffect>.getSpeedPosition(initialPosition: Rational): Rational =
    Rational(this.getSpeedPosition((initialPosition * ONE_SEC_MS_Q).toLong()), ONE_SEC_MS_Q.num)

/**
 * Spends the input in iteration order, first on the gap since the previous effect at one to one,
 * then on the effect at its speed; e.g. effect 1000..3000 at speed 2 with input 2000 gives gap
 * 1000, then effect 2000, so the result is 3000.
 */
fun Iterable<SpeedTimedEffect>.getNormalPosition(initialPositionMs: Long, offsetMs: Long = 0L): Long {
    var lastIndex: SpeedTimedEffect? = null
    var speedPositionMs: Long = 0
    var normalPositionMs: Long = initialPositionMs;
    loop@ for (throughEffect in this) {
        if (throughEffect.isNotFinished()) {
            continue@loop
        }
        if(offsetMs > throughEffect.endTotal){
            continue@loop
        }

        val effectStartMs = throughEffect.startTotal.toLong().coerceAtLeast(offsetMs)
        val effectDiffStartMs =
            effectStartMs - (lastIndex?.endTotal?.toLong()?.coerceAtLeast(offsetMs) ?: offsetMs)
        // the gap before the effect is played at normal speed
        val normalTransitionDiffMs = effectDiffStartMs.coerceIn(0, normalPositionMs)
        speedPositionMs += normalTransitionDiffMs
        normalPositionMs -= normalTransitionDiffMs

        val effectDurationMs = throughEffect.endTotal - effectStartMs
        // The input runs out inside this effect, which then contributes only speedValue times the
        // remainder.
        if ((effectDurationMs.toFloat() / throughEffect.speedValue) > normalPositionMs.toFloat()) {
            speedPositionMs += (throughEffect.speedValue * normalPositionMs.toFloat()).toLong()
            normalPositionMs = 0
        } else {
            speedPositionMs += effectDurationMs
            normalPositionMs -= (effectDurationMs.toFloat() / throughEffect.speedValue).toLong()
        }
        if (normalPositionMs == 0L) {
            break@loop
        } else {
            lastIndex = throughEffect
        }
    }
    return speedPositionMs + normalPositionMs
}

/**
 * Adds each effect's overlap with offsetMs..offsetMs+initialPositionMs divided by speedValue, plus
 * the rest unscaled; e.g. effect 1000..3000 at speed 2 with input 3000 turns 2000 into 1000, plus
 * 1000, giving 2000.
 */
fun Iterable<SpeedTimedEffect>.getSpeedPosition(initialPositionMs: Long, offsetMs: Long = 0L) : Long {
    var usedNormalPositionMs = 0L
    var leftNormalPositionMs = initialPositionMs

    for (throughEffect in this) {
        if (throughEffect.isNotFinished()) {
            continue
        }

        val speedControlStart = throughEffect.startTotal.toLong().coerceAtLeast(offsetMs)
        val speedControlEnd = (initialPositionMs + offsetMs).coerceAtMost(throughEffect.endTotal.toLong())
        val speedControlTimeMs = speedControlEnd - speedControlStart

        if (speedControlTimeMs <= 0) {
            continue
        }

        val effectSpeedPositionMs = (speedControlTimeMs / throughEffect.speedValue).toLong()

        usedNormalPositionMs += effectSpeedPositionMs
        leftNormalPositionMs -= speedControlTimeMs

        if (leftNormalPositionMs == 0L) {
            break
        }
    }
    return usedNormalPositionMs + leftNormalPositionMs
}
