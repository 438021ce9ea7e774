/*
 * Scales this size to fit inside the container while keeping its aspect ratio, and a zero
 * dimension on either side gives Size(0, 0).
 */
package com.fenriro.sdk.core.ext

import android.util.Size

fun Size.calculateFitSize(containerSize: Size): Size {
    if (containerSize.width == 0 || containerSize.height == 0 || width == 0 || height == 0) {
        return Size(0, 0)
    }
    // Both branches first match the container width, then shrink again if the height overflows, so
    // 2000x1000 into 1000x400 gives 1000x500 and then 800x400.
    val (fitWidth, fitHeight) = if (width >= containerSize.width) {
        val factor = width.toFloat() / containerSize.width
        val scaledW = containerSize.width
        val scaledH = height / factor

        if (scaledH >= containerSize.height) {
            val factor2 = scaledH / containerSize.height
            scaledW / factor2 to scaledH / factor2
        } else {
            scaledW to scaledH
        }
    } else {
        val factor = containerSize.width.toFloat() / width
        val scaledW = containerSize.width
        val scaledH = height * factor

        if (scaledH >= containerSize.height) {
            val factor2 = scaledH / containerSize.height
            scaledW / factor2 to scaledH / factor2
        } else {
            scaledW to scaledH
        }
    }

    return Size((fitWidth).toInt(), (fitHeight).toInt())
}
