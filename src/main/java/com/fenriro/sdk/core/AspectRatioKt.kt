@file:JvmName("AspectRatioKt")

package com.fenriro.sdk.core

/** Возвращает соотношение сторон для заданной ориентации [vertical]. */
fun AspectRatio.getForOrientation(vertical: Boolean): AspectRatio =
    if (this.isVerticalOrientation && vertical || !this.isVerticalOrientation && !vertical) {
        // The ratio already matches the requested orientation and is returned unchanged.
        this
    } else {
        // Inverting swaps the orientation, e.g. 0.5625 becomes about 1.78. A ratio of 1.0 counts
        // as horizontal, so asking for vertical still gives 1.0.
        AspectRatio(1 / aspect)
    }

/** true, если соотношение задает вертикальную ориентацию, иначе - горизонтальную. */
val AspectRatio.isVerticalOrientation get() = aspect < 1.0
