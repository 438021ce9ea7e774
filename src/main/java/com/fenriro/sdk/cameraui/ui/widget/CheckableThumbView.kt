/*
 * Thumbnail view whose scale and border reflect a gallery resource's checked state. The
 * constructor inflates the item layout and reads the scale factors and a uniform image margin from
 * the CheckableEffectView attributes, once. setResource stores the resource, draws the border only
 * when it is checked and snaps the scale to the unchecked value. animateScale then animates toward
 * the checked or unchecked scale, so setResource must be called first.
 */
package com.fenriro.sdk.cameraui.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenriro.sdk.cameraui.R
import com.fenriro.sdk.cameraui.domain.CheckableSimpleGalleryResource
import com.fenriro.sdk.core.ui.ext.updateMargin
import com.fenriro.sdk.core.ui.widget.BorderedImageView

internal class CheckableThumbView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attr, defStyle) {

    companion object {
        private const val ANIMATION_DURATION_MS: Long = 200
        private const val DEFAULT_CHECKED_SCALE = 1.2f
        private const val DEFAULT_UNCHECKED_SCALE = 1.0f
    }

    private val scaleFactorAnimationChecked: Float
    private val scaleFactorAnimationUnchecked: Float
    private lateinit var galleryResource: CheckableSimpleGalleryResource

    init {
        View.inflate(context, R.layout.view_checkable_gallery_item, this@CheckableThumbView)
        // Missing attributes fall back to 1.2 for checked, 1.0 for unchecked and 0 px for the
        // margin.
        val styledAttrs = context.obtainStyledAttributes(attr, R.styleable.CheckableEffectView)
        this@CheckableThumbView.scaleFactorAnimationChecked = styledAttrs.getFloat(
            R.styleable.CheckableEffectView_scale_checked,
            DEFAULT_CHECKED_SCALE
        )
        this@CheckableThumbView.scaleFactorAnimationUnchecked = styledAttrs.getFloat(
            R.styleable.CheckableEffectView_scale_unchecked,
            DEFAULT_UNCHECKED_SCALE
        )

        val margin = styledAttrs.getDimensionPixelOffset(R.styleable.CheckableEffectView_item_margin, 0)
        this@CheckableThumbView.thumbImageView.updateMargin(margin, margin, margin, margin)
        // Recycled only after every value is read; the TypedArray must not be used after this.
        styledAttrs.recycle()
        // let the scaled-up item draw outside its bounds
        clipChildren = false
    }

    /**
     * Every bind starts from the unchecked scale, so animateScale always runs from the same base
     * value.
     */
    private fun prepareView() {
        this@CheckableThumbView.thumbImageView.drawBorder = galleryResource.checked
        scaleX = scaleFactorAnimationUnchecked
        scaleY = scaleFactorAnimationUnchecked
    }

    fun animateScale() {
        this@CheckableThumbView.animate().apply {
            // With defaults a checked item animates to 1.2 over 200 ms; an unchecked one targets
            // 1.0, which prepareView already set, so nothing visibly moves.
            scaleX(if (galleryResource.checked) scaleFactorAnimationChecked else scaleFactorAnimationUnchecked)
            scaleY(if (galleryResource.checked) scaleFactorAnimationChecked else scaleFactorAnimationUnchecked)
            duration = ANIMATION_DURATION_MS
        }.start()
    }

    fun setResource(newEffect: CheckableSimpleGalleryResource) {
        this@CheckableThumbView.galleryResource = newEffect
        prepareView()
    }
}

private val View.thumbImageView: BorderedImageView
    get() = findViewById(R.id.thumbImageView)
