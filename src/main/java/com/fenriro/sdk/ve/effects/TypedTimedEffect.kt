/*
 * Binds an EffectDrawable to the start and end positions held by BaseTimedEffect. setStart and
 * setEnd each replace window, time and total together. An effect's identity comes from its
 * drawable's UUID.
 */
package com.fenriro.sdk.ve.effects

import com.fenriro.sdk.core.effects.EffectDrawable
import com.fenriro.sdk.ve.domain.TimeBundle
import java.util.UUID

open class TypedTimedEffect<T : EffectDrawable>(
    val drawable: T,
    startW: Int,
    startT: Int,
    startTotal: Int,
    endW: Int,
    endT: Int,
    endTotal: Int,
) : BaseTimedEffect(startW, startT, startTotal, endW, endT, endTotal) {

    fun setStart(startTimeBundle: TimeBundle, startTotal: Int) {
	this@TypedTimedEffect.startWindow = startTimeBundle.window
	this@TypedTimedEffect.startTime = startTimeBundle.time
	this@TypedTimedEffect.startTotal = startTotal
    }

    fun setEnd(endTimeBundle: TimeBundle, endTotal: Int) {
	this@TypedTimedEffect.endWindow = endTimeBundle.window
	this@TypedTimedEffect.endTime = endTimeBundle.time
	this@TypedTimedEffect.endTotal = endTotal
    }

    /**
     * Effects that share one drawable share this UUID, so Effects.removeEffect drops all of them
     * together.
     */
    fun provideUuid(): UUID {
        return drawable.uuid
    }

    override fun toString(): String {
        return "drawable = $drawable + ${super.toString()}"
    }
}
