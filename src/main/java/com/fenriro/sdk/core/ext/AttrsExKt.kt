/*
 * Reads a column count from a theme attribute, falling back to a count based on screen width.
 */
package com.fenriro.sdk.core.ext

import android.content.Context
import androidx.annotation.AttrRes
import com.fenriro.sdk.core.ui.ext.getIntFromAttr

// The width of the thumbnail in items
private const val THUMBNAIL_VIEW_SIZE = 120

fun Context.getColumnsNumber(@AttrRes attr: Int): Int = getIntFromAttr(
    attr,
    COLUMNS_NUMBER_WRAP_CONTENT
).let {
    if (it == COLUMNS_NUMBER_WRAP_CONTENT) {
        // For example, a 360 dp wide screen gives 360 / 120 = 3 columns; integer division rounds
        // down.
        resources.configuration.screenWidthDp / THUMBNAIL_VIEW_SIZE
    } else {
        it
    }
}

private const val COLUMNS_NUMBER_WRAP_CONTENT = -1
