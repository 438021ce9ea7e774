/*
 * Builds a new Effects from fresh stacks holding this one's visual and speed entries, then appends
 * a VisualTimedEffect wrapping the builder's watermark object for the given alignment.
 */
package com.fenriro.sdk.ve.ext

import com.fenriro.sdk.ve.effects.Effects
import com.fenriro.sdk.ve.effects.SpeedTimedEffect
import com.fenriro.sdk.ve.effects.VisualTimedEffect
import com.fenriro.sdk.ve.effects.watermark.WatermarkAlignment
import com.fenriro.sdk.ve.effects.watermark.WatermarkBuilder
import java.util.Stack

fun Effects.withWatermark(
    watermarkBuilder: WatermarkBuilder,
    alignment: WatermarkAlignment,
): Effects {
    val stack = Stack<VisualTimedEffect>().also { it.addAll(this.visualStack) }
    val speeds = Stack<SpeedTimedEffect>().also { it.addAll(this.speedStack) }
    val result = Effects(stack, speeds)

    val watermarkObject = watermarkBuilder.buildWatermarkObject(alignment)

    // If the builder returns null, the copy is returned without a watermark.
    watermarkObject
        ?.let { VisualTimedEffect(it) }
        ?.also { result.visualStack.add(it) }
    return result
}
