/*
 * Bundles a mask area name, its text and a packed color int.
 */
package com.fenriro.sdk.core.params

import androidx.annotation.ColorInt

data class TextOnMaskInfo(
        val area: String,
        val text: String,
        @ColorInt val color: Int)
