/*
 * Exposes the fixed TextOnVideoColor palette to the UI as color resource ids, and maps a chosen
 * color to its paired foreground or background color.
 */
package com.fenriro.sdk.veui.domain.textonvideo

import androidx.annotation.ColorRes

import com.fenriro.sdk.veui.ui.TextOnVideoColorProvider

class DefaultTextOnVideoColorProvider : TextOnVideoColorProvider {

    override fun getTextColorResourcesList(): List<Int> =
        TextOnVideoColor.availableColors.map(TextOnVideoColor::colorRes)

    override fun getDefaultForegroundColorResource(): Int =
        TextOnVideoColor.DEFAULT_FOREGROUND.colorRes

    /**
     * An unknown id falls back to white first; for example, an unlisted id with isForForeground
     * false yields black's resource.
     */
    override fun findColorResource(
        @ColorRes colorRes: Int,
        isForForeground: Boolean,
    ): Int =
        TextOnVideoColor.findByColor(colorRes, TextOnVideoColor.DEFAULT_FOREGROUND)
            .getPairColor(isForForeground)
            .colorRes
}
