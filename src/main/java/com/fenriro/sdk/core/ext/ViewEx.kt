package com.fenriro.sdk.core.ext

import android.graphics.Rect
import android.view.View

/**
 * Returns rectangle of the view location on the screen
 */
val View.locationRect: Rect
    get() {
        val location = IntArray(2)
        // Screen coordinates, so system bars shift the result.
        getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        // Rect right and bottom are exclusive: left 10 with width 100 gives right 110.
        val right = left + width
        val bottom = top + height
        return Rect(left, top, right, bottom)
    }
