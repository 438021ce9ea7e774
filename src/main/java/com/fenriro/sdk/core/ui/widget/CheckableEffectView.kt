/*
 * Shows one selectable effect as an image with an optional title, styled once at construction from
 * XML attributes. The init block inflates the layout, sizes and decorates the image, and places
 * the title through updateConstraints. setEffect stores the effect and refreshes the title text
 * and text appearance. It also snaps the view to the unchecked scale. animateScale then animates
 * to the checked or unchecked scale of the stored effect, so setEffect must run before it,
 * getEffect or any refresh, because checkableEffect is lateinit and reading it earlier throws.
 */
package com.fenriro.sdk.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.fenriro.sdk.core.effects.CheckableEffect
import com.fenriro.sdk.core.ui.R
import com.fenriro.sdk.core.ui.ext.updateMargin
import com.fenriro.sdk.core.ui.ext.withTextAppearance
import android.view.View
import android.widget.TextView

class CheckableEffectView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attr, defStyle) {

    companion object {
        private const val DEFAULT_CHECKED_SCALE = 1.2F
        private const val DEFAULT_UNCHECKED_SCALE = 1F
        private const val DEFAULT_RADIUS = 0F

        private const val ANIMATION_DURATION_MS = 200L
    }

    private lateinit var checkableEffect: CheckableEffect
    /**
     * Read once from attributes. With the defaults of 1.2 and 1, a checked item grows by 20% when
     * animateScale runs and returns to its natural size when unchecked.
     */
    private val scaleFactorAnimationChecked: Float
    private val scaleFactorAnimationUnchecked: Float

    private val labelPosition: LabelPosition
    private val normalAppearance: Int
    private val activeAppearance: Int

    init {
        inflate(context, R.layout.view_checkable_effect, this)
        context.obtainStyledAttributes(attr, R.styleable.CheckableEffectView).apply {
            scaleFactorAnimationChecked =
                getFloat(R.styleable.CheckableEffectView_scale_checked, DEFAULT_CHECKED_SCALE)
            scaleFactorAnimationUnchecked =
                getFloat(R.styleable.CheckableEffectView_scale_unchecked, DEFAULT_UNCHECKED_SCALE)

            val radius = getDimension(R.styleable.CheckableEffectView_corner_radius, DEFAULT_RADIUS)
            effectImageView.setCornerRadius(radius)

            @DrawableRes val borderDrawableId =
                getResourceId(R.styleable.CheckableEffectView_border_drawable, 0)
            effectImageView.setBorderDrawable(borderDrawableId)

            val barMargin = getDimensionPixelOffset(R.styleable.CheckableEffectView_item_margin, 0)
            val labelMargin =
                getDimensionPixelOffset(R.styleable.CheckableEffectView_label_margin, 0)
            // The bottom margin is left alone here because updateConstraints puts itemMargin on
            // the image's bottom constraint, or on the title's bottom padding, depending on label
            // position.
            effectImageView.updateMargin(left = barMargin, top = barMargin, right = barMargin)

            val iconSize = getDimensionPixelSize(R.styleable.CheckableEffectView_iconSize, 0)
            // An iconSize of 0, as when the attribute is absent, keeps the size defined in the
            // inflated layout.
            if (iconSize > 0) {
                effectImageView.updateLayoutParams<LayoutParams> {
                    width = iconSize
                    height = iconSize
                }
            }

            // A missing attribute gives NONE. An id other than 0, 1 or 2 makes getFromId throw.
            labelPosition = LabelPosition.getFromId(
                getInt(R.styleable.CheckableEffectView_label_position, LabelPosition.NONE.id)
            )
            updateConstraints(labelPosition, barMargin, labelMargin)
            effectTitleView.isVisible = labelPosition != LabelPosition.NONE

            // Without an attribute, the library styles TextEffectItemNormal and
            // TextEffectItemActive are used, so the two fields are always set.
            normalAppearance = getResourceId(
                R.styleable.CheckableEffectView_normal_appearance,
                R.style.TextEffectItemNormal
            )
            activeAppearance = getResourceId(
                R.styleable.CheckableEffectView_active_appearance,
                R.style.TextEffectItemActive
            )
        }.recycle()

        // Lets children draw outside this layout's bounds rather than being clipped to it.
        clipChildren = false
    }

    private fun invalidateState() {
        effectTitleView.text = checkableEffect.effect.title
        effectTitleView.withTextAppearance(
            if (checkableEffect.checked) {
                activeAppearance
            } else {
                normalAppearance
            }
        )
        // The scale is reset without animation. Even a checked effect shows at the unchecked scale
        // until animateScale is called.
        scaleX = scaleFactorAnimationUnchecked
        scaleY = scaleFactorAnimationUnchecked
    }

    /**
     * The set is cloned from the current layout, so only the edges connected here change. In
     * ConstraintSet the values are 3 = TOP, 4 = BOTTOM and 0 = PARENT_ID.
     */
    private fun updateConstraints(labelPosition: LabelPosition, itemMargin: Int, labelMargin: Int) {
        ConstraintSet().apply {
            clone(this@CheckableEffectView)
            when (labelPosition) {
                LabelPosition.BELOW_PREVIEW -> {
                    // The image's bottom is chained to the title's top with labelMargin, and the
                    // title sits on the parent's bottom. itemMargin becomes the title's bottom
                    // padding.
                    connect(
                        effectImageView.id,
                        4,
                        effectTitleView.id,
                        3,
                        labelMargin
                    )
                    connect(effectTitleView.id, 4, 0, 4)
                    effectTitleView.setPadding(
                        effectTitleView.paddingLeft,
                        effectTitleView.paddingTop,
                        effectTitleView.paddingRight,
                        itemMargin
                    )

                    // If the title is GONE, the image's bottom keeps itemMargin instead of
                    // collapsing onto the parent edge.
                    setGoneMargin(effectImageView.id, 4, itemMargin)
                }
                LabelPosition.ON_PREVIEW -> {
                    connect(effectImageView.id, 4, 0, 4, itemMargin)
                    // The title's bottom is aligned to the image's bottom, inset by labelMargin,
                    // so the text overlays the lower edge of the image.
                    connect(
                        effectTitleView.id,
                        4,
                        effectImageView.id,
                        4,
                        labelMargin
                    )
                }
                LabelPosition.NONE -> {
                    connect(effectImageView.id, 4, 0, 4, itemMargin)
                }
            }
            applyTo(this@CheckableEffectView)
        }
    }

    fun setEffect(newEffect: CheckableEffect) {
        checkableEffect = newEffect
        invalidateState()
    }

    fun getEffect(): CheckableEffect = checkableEffect

    fun getEffectImage(): BorderedImageView {
        return effectImageView
    }

    fun setTitleVisible(visible: Boolean) {
        // With NONE the title stays hidden whatever is passed, matching the visibility set in
        // init.
        effectTitleView.isVisible = visible && labelPosition != LabelPosition.NONE
    }

    fun isTitleVisible() = effectTitleView.isVisible

    fun animateScale() {
        animate().apply {
            // The checked flag is read at call time, so the effect's state must be updated before
            // calling this method.
            val endValue = if (checkableEffect.checked) scaleFactorAnimationChecked else scaleFactorAnimationUnchecked
            scaleX(endValue)
            scaleY(endValue)
            // Each call starts a new 200 ms scale animation from the current scale values.
            duration = ANIMATION_DURATION_MS
            start()
        }
    }

    enum class LabelPosition(val id: Int) {
        ON_PREVIEW(0), BELOW_PREVIEW(1), NONE(2);

        companion object {
            /**
             * This searches the entries in declaration order and throws NoSuchElementException
             * when no id matches.
             */
            fun getFromId(id: Int) = values().first { it.id == id }
        }
    }
}

/**
 * Each access runs a fresh findViewById lookup on the receiver's view tree.
 */
private val View.effectImageView: BorderedImageView
    get() = findViewById(R.id.effectImageView)

private val View.effectTitleView: TextView
    get() = findViewById(R.id.effectTitleView)
