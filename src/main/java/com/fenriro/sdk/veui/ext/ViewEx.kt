/*
 * Builds a rounded, shadowed background drawable whose padding and shadow offset follow a gravity,
 * sets a view's layout height, and animates its bottom margin. The drawable function resolves
 * colors and dimensions from resources, paints a single ShapeDrawable and wraps it in a
 * LayerDrawable. The margin function cancels any animator kept in the view's tag before it starts
 * a new one.
 */
package com.fenriro.sdk.veui.ext

import android.animation.Animator
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import com.fenriro.sdk.veui.R

fun View.createInteractionShadowDrawable(@ColorRes bgColorRes: Int, @DimenRes cornerRadiusRes: Int, @ColorRes shadowColorRes: Int, @DimenRes elevationRes: Int, shadowGravity: Int): Drawable {
    val context = context
    val cornerRadius = context.resources.getDimensionPixelSize(cornerRadiusRes).toFloat()
    val elevation = context.resources.getDimensionPixelSize(elevationRes)
    val bgColor = ContextCompat.getColor(context, bgColorRes)
    val shadowColor = ContextCompat.getColor(context, shadowColorRes)

    // Eight equal radii give an x and a y value for each of the four corners.
    val chipRadii = cornerRadius.let {
        FloatArray(8) {  _ ->
            cornerRadius
        }
    }
    val padding = Rect()
    var offsetY = 0
    padding.left = elevation
    padding.right = elevation

    // Example with elevation 6px: TOP gives top 12, bottom 6 and offsetY -2. CENTER gives top 6
    // and bottom 6 with no offset. Any other gravity gives top 6, bottom 12 and offsetY 2. Integer
    // division truncates, so an elevation below 3 gives offset 0.
    when (shadowGravity) {
        Gravity.TOP -> {
            padding.top = elevation * 2
            padding.bottom = elevation
            offsetY = -elevation / 3
        }

        Gravity.CENTER -> {
            padding.top = elevation
            padding.bottom = elevation
        }

        else -> {
            padding.top = elevation
            padding.bottom = elevation * 2
            offsetY = elevation / 3
        }
    }

    val chipShadowDrawable = ShapeDrawable().apply {
        setPadding(padding)

        paint.color = bgColor
        // The shadow blur comes from the corner radius, not from the elevation.
        paint.setShadowLayer(cornerRadius / 3, 0f, offsetY.toFloat(), shadowColor)
        shape = RoundRectShape(chipRadii, null, null)
    }

    val layerDrawable = LayerDrawable(arrayOf<Drawable> (chipShadowDrawable))
    // The insets ignore gravity: elevation on the left and right, and twice the elevation at the
    // top and bottom.
    layerDrawable.setLayerInset(0, elevation, (elevation * 2), elevation, (elevation * 2))

    return layerDrawable
}

/**
 * Returns the view so calls can be chained.
 */
fun View.setHeight(height: Int): View {
    layoutParams.height = height
    requestLayout()
    return this
}

fun View.updateBottomMarginWithAnimation(margin: Int): Animator {
    // Cancels the animator stored under the tag. The new one starts from the current bottom
    // margin, or from 0 when the params carry no margins.
    val previousAnimator = getTag(R.id.tag_current_animator) as? Animator
    previousAnimator?.cancel()
    return bottomMarginAnimator(
        from = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0,
        to = margin
    ).apply { start() }
}
