/*
 * Inflates a layout holding one image and lets callers set its drawable and square size. setIcon
 * also stores the resource id in the image's tag, so the current icon can be read back from the
 * view.
 */
package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import androidx.core.view.updateLayoutParams
import com.fenriro.sdk.core.ui.ext.layoutInflater
import com.fenriro.sdk.veui.R
import android.view.View
import android.widget.ImageView

class TransitionIconView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attr, defStyle) {
    init {
        context.layoutInflater.inflate(R.layout.view_transition_icon, this)
    }

    fun setIcon(@DrawableRes drawableRes: Int) {
        transitionIconView.setImageResource(drawableRes)
        // The tag keeps the resource id, since the image itself does not expose it.
        transitionIconView.tag = drawableRes
    }

    fun setIconSize(@Px size: Int) {
        // Width and height get the same pixel value, so the icon stays square.
        transitionIconView.updateLayoutParams {
            this.width = size
            this.height = size
        }
    }
}

private val View.transitionIconView: ImageView
    get() = findViewById(R.id.transitionIconView)
