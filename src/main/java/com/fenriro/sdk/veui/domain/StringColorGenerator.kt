/*
 * Turns any object's hash code into an opaque color from its low 24 bits, returning white if
 * parsing fails.
 */
package com.fenriro.sdk.veui.domain

import android.graphics.Color
import android.util.Log

class StringColorGenerator : ColorGenerator {
    override fun generateColor(randomizer: Any): Int =
        try {
            Color.parseColor(String.format("#%06X", randomizer.hashCode() and 0xFFFFFF))
        } catch (e: IllegalArgumentException) {
            Log.w("StringColorGenerator", e)
            Color.WHITE
        }
}
