/*
 * Wraps a SpeedEffectDrawable as a timed effect, unpacking start and end TimeBundles into the
 * window and time fields of TypedTimedEffect. speedValue is read from the drawable on each access.
 */
package com.fenriro.sdk.ve.effects

import com.fenriro.sdk.core.effects.SpeedEffectDrawable
import com.fenriro.sdk.ve.domain.TimeBundle

class SpeedTimedEffect(
    effectDrawable: SpeedEffectDrawable,
    startTimeBundle: TimeBundle = TimeBundle(
	0,
	0
    ),
    startTotal: Int = 0,
    endTimeBundle: TimeBundle = TimeBundle(
	0,
	Int.MAX_VALUE
    ),
    endTotal: Int = Int.MAX_VALUE
) : TypedTimedEffect<SpeedEffectDrawable>(
    drawable = effectDrawable,
    startW = startTimeBundle.window,
    startT = startTimeBundle.time,
    startTotal = startTotal,
    endW = endTimeBundle.window,
    endT = endTimeBundle.time,
    endTotal = endTotal
) {
    val speedValue: Float
        get() = drawable.speed

    override fun toString(): String {
        return "SpeedTimedEffect{" + super.toString()
    }
}
