package ly.img.android.pesdk.utils

import kotlin.math.min

/** Turns sizes and places relative to an image of [width] x [height] pixels (sizes of its shorter side) into pixels and back. */
class RelativeContext(val width: Double, val height: Double) {
    private val size = min(width, height)

    fun toAbsoluteSize(relative: Double): Double = relative * size

    fun toRelativeSize(absolute: Double): Double = absolute / size

    fun toAbsoluteX(relativeX: Double): Double = relativeX * width

    fun toAbsoluteY(relativeY: Double): Double = relativeY * height
}
