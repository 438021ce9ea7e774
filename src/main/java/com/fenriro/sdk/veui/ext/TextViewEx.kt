/*
 * Extension helpers for TextView and EditText: one maps the view's text alignment to a
 * Layout.Alignment, one strips every span of a given type from editable text, one puts a single
 * rounded background span over the whole EditText content, and one sets the text size in pixels.
 * The functions share no state, and each reads or changes only its receiver.
 */
package com.fenriro.sdk.veui.ext

import android.text.Editable
import android.text.Layout.Alignment
import android.text.Spannable
import android.util.TypedValue
import android.view.Gravity
import android.view.View.TEXT_ALIGNMENT_CENTER
import android.view.View.TEXT_ALIGNMENT_GRAVITY
import android.view.View.TEXT_ALIGNMENT_TEXT_END
import android.view.View.TEXT_ALIGNMENT_TEXT_START
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.fenriro.sdk.veui.ui.widget.RoundedBackgroundColorSpan

/**
 * Maps textAlignment to Layout.Alignment. For TEXT_ALIGNMENT_GRAVITY it compares gravity with
 * START, END and CENTER_HORIZONTAL, and any other value yields ALIGN_NORMAL.
 */
val TextView.layoutAlignment: Alignment
    get() = when (textAlignment) {
        TEXT_ALIGNMENT_TEXT_START -> Alignment.ALIGN_NORMAL
        TEXT_ALIGNMENT_TEXT_END -> Alignment.ALIGN_OPPOSITE
        TEXT_ALIGNMENT_CENTER -> Alignment.ALIGN_CENTER
        TEXT_ALIGNMENT_GRAVITY -> when (gravity) {
            Gravity.START -> Alignment.ALIGN_NORMAL
            Gravity.END -> Alignment.ALIGN_OPPOSITE
            Gravity.CENTER_HORIZONTAL -> Alignment.ALIGN_CENTER
            else -> Alignment.ALIGN_NORMAL
        }

        else -> Alignment.ALIGN_NORMAL
    }

/**
 * Reified T lets T::class.java choose the span type, and every span of that type found over the
 * full text range is removed.
 */
inline fun <reified T> Editable.removeAllSpans() {
    getSpans(0, length, T::class.java).forEach {
        removeSpan(it)
    }
}

fun EditText.setTextBackgroundColor(@ColorRes colorRes: Int, padding: Float, radius: Float) {
    val color = ContextCompat.getColor(context, colorRes)
    val span = RoundedBackgroundColorSpan(color = color, textView = this, padding = padding, radius = radius)
    text.run {
        // Existing rounded spans are dropped first so only the new one applies.
        // INCLUSIVE_INCLUSIVE lets the span extend over text typed at either end.
        getSpans(0, length, RoundedBackgroundColorSpan::class.java).forEach {
            removeSpan(it)
        }
        setSpan(span, 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    }

    // Transparent shadow layer with the padding as its radius
    setShadowLayer(padding, 0f, 0f, 0)
}

fun TextView.setTextSizePx(size: Float) {
    // textSize is already in pixels, so it compares directly with size.
    if (textSize != size) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }
}
