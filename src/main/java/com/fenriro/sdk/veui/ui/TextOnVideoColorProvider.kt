/*
 * Supplies text-on-video color resources; the top-level function named like the interface lets
 * callers write TextOnVideoColorProvider() to get the default implementation.
 */
package com.fenriro.sdk.veui.ui

import com.fenriro.sdk.veui.domain.textonvideo.DefaultTextOnVideoColorProvider

interface TextOnVideoColorProvider {

    fun getDefaultForegroundColorResource(): Int

    fun getTextColorResourcesList(): List<Int>

    fun findColorResource(colorRes: Int, isForForeground: Boolean): Int
}

fun TextOnVideoColorProvider() : TextOnVideoColorProvider = DefaultTextOnVideoColorProvider()
