/*
 * A timed effect for a VisualEffectDrawable that can copy itself. By default it spans from window
 * 0, time 0 to Int.MAX_VALUE for window, time and total.
 */
package com.fenriro.sdk.ve.effects

import com.fenriro.sdk.core.Copyable
import com.fenriro.sdk.core.effects.VisualEffectDrawable
import com.fenriro.sdk.ve.domain.TimeBundle

class VisualTimedEffect(
    effectDrawable: VisualEffectDrawable,
    startTimeBundle: TimeBundle = TimeBundle(
        0,
        0
    ),
    startTotal: Int = 0,
    endTimeBundle: TimeBundle = TimeBundle(
        Int.MAX_VALUE,
        Int.MAX_VALUE
    ),
    endTotal: Int = Int.MAX_VALUE
) : TypedTimedEffect<VisualEffectDrawable>(
    drawable = effectDrawable,
    startW = startTimeBundle.window,
    startT = startTimeBundle.time,
    startTotal = startTotal,
    endW = endTimeBundle.window,
    endT = endTimeBundle.time,
    endTotal = endTotal
), Copyable<VisualTimedEffect> {
    override fun toString(): String {
        return "VisualTimedEffect{" + super.toString()
    }

    /**
     * The drawable is copied only if it is Copyable and its copy is still a VisualEffectDrawable;
     * otherwise both effects share one drawable, and changes to it show in each. Timing values are
     * taken from the current fields, so a later setStart or setEnd on either effect leaves the
     * other unchanged.
     */
    override fun createCopy(): VisualTimedEffect {
        return VisualTimedEffect(
            effectDrawable = if (drawable is Copyable<*>) {
                (drawable as Copyable<*>).createCopy() as? VisualEffectDrawable ?: drawable
            } else {
                drawable
            },
            startTimeBundle = TimeBundle(startWindow, startTime),
            startTotal = startTotal,
            endTimeBundle = TimeBundle(endWindow, endTime),
            endTotal = endTotal
        )
    }
}
