/*
 * Scales the float coordinates of rect-based render parameters by one factor, so an effect can be
 * resized to a different output width.
 */
@file:JvmName("EditorExportDataProviderKt")

package com.fenriro.sdk.export.internal

import com.fenriro.sdk.core.effects.RectParams
import com.fenriro.sdk.ve.effects.VisualTimedEffect

/**
 * Returns null and does nothing when the drawable's params aren't RectParams.
 */
fun VisualTimedEffect.scaleRectParams(scale: Float) = (drawable.renderParamsProvider as? RectParams)
    ?.apply { scaleRectParams(scale) }

/**
 * Needs at least eight floats in renderParams; any beyond the eighth are scaled but never written
 * back.
 */
fun RectParams.scaleRectParams(scale: Float) {
    // Rewinding after the bulk get resets the buffer position, so later reads start from the
    // beginning.
    val newCoordinates = renderParams.run {
        FloatArray(this.capacity()).also {
            this.get(it)
            this.rewind()
        }
            .map { param ->
                (param * scale)
            }
            .toFloatArray()
    }

    set(
        newCoordinates[0],
        newCoordinates[1],
        newCoordinates[2],
        newCoordinates[3],
        newCoordinates[4],
        newCoordinates[5],
        newCoordinates[6],
        newCoordinates[7],
    )
}
