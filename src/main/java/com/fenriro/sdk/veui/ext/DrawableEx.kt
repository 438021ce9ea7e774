package com.fenriro.sdk.veui.ext

import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import androidx.annotation.ColorInt

/**
 * Apply passed color to [this] drawable.
 * If [this] drawable is not one of the types below then color will not be applied.
 * ShapeDrawable - color is applied to its paint
 * GradientDrawable - color is applied as its fill color
 * ColorDrawable - simple color drawable
 *
 * @param color color to apply
 */
fun Drawable.applyColor(@ColorInt color: Int) {
    // Types are tested in this order; any other drawable is left unchanged. GradientDrawable gets
    // a single-colour list, so all states look the same.
    when (this) {
        is ShapeDrawable ->
            /* shape drawable or shape drawable based */
            paint.color = color
        is GradientDrawable ->
            setColor(ColorStateList.valueOf(color))
        is ColorDrawable ->
            this.color = color
    }
}
