package com.fenriro.sdk.core.data

/**
 * Puts the text typed on the text-on-mask screen onto the applied AR mask.
 */
interface TextOnMaskHandler {
    fun applyText(text: String, color: Int)

    /**
     * How many colors one page of the color picker shows.
     */
    fun getColorCountPage(): Int
}
