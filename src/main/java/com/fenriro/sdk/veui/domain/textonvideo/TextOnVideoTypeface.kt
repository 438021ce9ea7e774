/*
 * Pairs a loaded Typeface with the name it is listed under.
 */
package com.fenriro.sdk.veui.domain.textonvideo

import android.graphics.Typeface

data class TextOnVideoTypeface(
    val name: String,
    val typeface: Typeface,
)
