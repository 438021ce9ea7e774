/*
 * Holds a text overlay's content and style as a Parcelable value, with colors as resource ids and
 * the typeface as an index.
 */
package com.fenriro.sdk.veui.domain.textonvideo

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class TextOnVideoAppearanceParams(
    val text: String,
    val alignmentType: Int,
    val foregroundColorRes: Int,
    val backgroundColorRes: Int,
    val typefaceIndex: Int,
    val isTextFillBackground: Boolean,
) : Parcelable
