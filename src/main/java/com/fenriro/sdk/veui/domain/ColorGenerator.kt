package com.fenriro.sdk.veui.domain

/**
 * Gives an effect its colour on the timeline, the same colour for the same key.
 */
interface ColorGenerator {
    fun generateColor(randomizer: Any): Int
}
