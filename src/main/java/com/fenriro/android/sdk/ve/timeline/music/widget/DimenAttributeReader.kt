package com.fenriro.android.sdk.ve.timeline.music.widget

import android.content.Context
import android.content.res.TypedArray
import androidx.annotation.DimenRes
import androidx.annotation.StyleableRes

/**
 * Reads a size from a view's styled attributes, falling back to a dimension resource.
 */
object DimenAttributeReader {

    fun readDimension(
        context: Context,
        @DimenRes defaultRes: Int,
        attributes: TypedArray,
        @StyleableRes index: Int
    ): Int = attributes.getDimensionPixelSize(index, context.resources.getDimensionPixelSize(defaultRes))

    /** Like [readDimension], for sizes that must be positive. */
    fun getAndCheckDimension(
        context: Context,
        @DimenRes defaultRes: Int,
        attributes: TypedArray,
        @StyleableRes index: Int
    ): Int = readDimension(context, defaultRes, attributes, index).also {
        require(it > 0) { "Dimension must be positive: $it" }
    }
}
