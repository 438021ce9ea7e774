/*
 * Shows one CheckableArEffect as a bordered, rounded preview image with a title, laid out from XML
 * attributes. The init block inflates the layout and reads scales, corner radius, border, icon,
 * margins, label position and text appearances. updateConstraints then places the image and title
 * for the chosen LabelPosition. Setting effect calls invalidateState, which syncs the border,
 * title text and appearance from the effect's checked and downloading flags and resets the image
 * scale. animateScale then scales the image toward the checked or unchecked factor. effect must be
 * set before either of these runs.
 */
package com.fenriro.sdk.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.view.isVisible
import com.fenriro.sdk.core.effects.CheckableArEffect
import com.fenriro.sdk.core.ui.R
import com.fenriro.sdk.core.ui.ext.updateMargin
import com.fenriro.sdk.core.ui.ext.withTextAppearance

/**
 * Component to show [CheckableArEffect].
 *
 * @property [effect] new value will also invalidate [CheckableArEffectView].
 * @property [labelPosition] one of [LabelPosition] for the component.
 * @property [isTitleVisible] allow manually hide/show label.
 */
class CheckableArEffectView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attr, defStyle) {

    enum class LabelPosition(val id: Int) {
        ON_PREVIEW(0),
        BELOW_PREVIEW(1),
        NONE(2);

        companion object {
            /**
             * Throws NoSuchElementException when no entry matches, for example an XML
             * label_position of 3.
             */
            fun getFromId(id: Int): LabelPosition = values().first { it.id == id }
        }
    }

    /**
     * Reading this before the effect setter has run throws, so invalidateState and animateScale
     * need effect set first.
     */
    private lateinit var checkableArEffect: CheckableArEffect

    private val scaleFactorAnimationChecked: Float
    private val scaleFactorAnimationUnchecked: Float
    private val labelPosition: LabelPosition

    private val normalAppearance: Int
    private val activeAppearance: Int

    init {
        inflate(context, R.layout.view_checkable_effect, this)

        val a = context.obtainStyledAttributes(attr, R.styleable.CheckableEffectView)

        scaleFactorAnimationChecked = a.getFloat(R.styleable.CheckableEffectView_scale_checked, DEFAULT_CHECKED_SCALE)
        scaleFactorAnimationUnchecked = a.getFloat(R.styleable.CheckableEffectView_scale_unchecked, DEFAULT_UNCHECKED_SCALE)
        val cornerRadius = a.getDimension(R.styleable.CheckableEffectView_corner_radius, DEFAULT_RADIUS)
        findViewById<BorderedImageView>(R.id.effectImageView).setCornerRadius(cornerRadius)
        val borderDrawable = a.getResourceId(R.styleable.CheckableEffectView_border_drawable, 0)
        findViewById<BorderedImageView>(R.id.effectImageView).setBorderDrawable(borderDrawable)
        val downloadIconId = a.getResourceId(R.styleable.CheckableEffectView_download_icon, R.drawable.ic_default)
        findViewById<ImageView>(R.id.effectDownloadBtn).setImageResource(downloadIconId)
        val itemMarginPx = a.getDimensionPixelOffset(R.styleable.CheckableEffectView_item_margin, 0)
        val labelMarginPx = a.getDimensionPixelOffset(R.styleable.CheckableEffectView_label_margin, 0)

        // No bottom margin is set here because updateConstraints sets it differently for each
        // label position.
        findViewById<BorderedImageView>(R.id.effectImageView).updateMargin(left = itemMarginPx, top = itemMarginPx, right = itemMarginPx)
        labelPosition = LabelPosition.getFromId(a.getInt(R.styleable.CheckableEffectView_label_position, LabelPosition.NONE.id))
        updateConstraints(labelPosition, itemMarginPx, labelMarginPx)
        // With NONE the title stays hidden, and isTitleVisible can never show it again.
        findViewById<TextView>(R.id.effectTitleView).isVisible = labelPosition != LabelPosition.NONE

        normalAppearance = a.getResourceId(R.styleable.CheckableEffectView_normal_appearance, R.style.TextEffectItemNormal)
        activeAppearance = a.getResourceId(R.styleable.CheckableEffectView_active_appearance, R.style.TextEffectItemActive)

        a.recycle()
        // Lets the image, scaled up by animateScale (1.2 by default), draw past its own bounds.
        clipChildren = false
    }

    var effect: CheckableArEffect
        get() = checkableArEffect
        set(newEffect) {
            this.checkableArEffect = newEffect
            invalidateState()
        }

    var isTitleVisible: Boolean
        get() = findViewById<TextView>(R.id.effectTitleView).isVisible
        set(value) {
            // Showing the title takes effect only when the label position is not NONE.
            findViewById<TextView>(R.id.effectTitleView).isVisible = value && labelPosition != LabelPosition.NONE
        }

    private fun invalidateState() {
        // An effect that is checked but still downloading counts as unchecked: it gets no border
        // and the normal text appearance.
        findViewById<BorderedImageView>(R.id.effectImageView).drawBorder = checkableArEffect.checked && !checkableArEffect.isDownloading
        findViewById<TextView>(R.id.effectTitleView).also {
            it.text = checkableArEffect.arEffect.name
            val textAppearance = if (checkableArEffect.checked && !checkableArEffect.isDownloading) {
                activeAppearance
            } else {
                normalAppearance
            }
            it.withTextAppearance(textAppearance)
        }
        // reset animation value to `default` state, if invalidate was invoked
        findViewById<BorderedImageView>(R.id.effectImageView).also {
            // Cancelling first stops a running scale animation from overwriting the reset values.
            // As a result, a checked effect sits at the unchecked scale until animateScale is
            // called.
            it.animate().cancel()
            it.scaleX = scaleFactorAnimationUnchecked
            it.scaleY = scaleFactorAnimationUnchecked
        }
    }

    private fun updateConstraints(labelPosition: LabelPosition, itemMargin: Int, labelMargin: Int) {
        ConstraintSet().apply {
            // Starts from the inflated layout's constraints, so only the connections made below
            // change, and applyTo writes them back.
            clone(this@CheckableArEffectView)
            when (labelPosition) {
                LabelPosition.BELOW_PREVIEW -> {
                    // place the image
                    connect(R.id.effectImageView, BOTTOM, R.id.effectTitleView, TOP, labelMargin)
                    // label
                    connect(R.id.effectTitleView, BOTTOM, PARENT_ID, BOTTOM)
                    findViewById<TextView>(R.id.effectTitleView).let {
                        // This padding is set on the view directly, not through the ConstraintSet.
                        it.setPadding(
                            it.paddingLeft,
                            it.paddingTop,
                            it.paddingRight,
                            itemMargin
                        )
                    }
                    // add image margins
                    setMargin(R.id.effectImageView, BOTTOM, itemMargin)
                }
                LabelPosition.ON_PREVIEW -> {
                    // place the image
                    connect(R.id.effectImageView, BOTTOM, PARENT_ID, BOTTOM, itemMargin)
                    // label
                    connect(R.id.effectTitleView, BOTTOM, R.id.effectImageView, BOTTOM, labelMargin)
                }
                LabelPosition.NONE -> {
                    // place the image
                    connect(R.id.effectImageView, BOTTOM, PARENT_ID, BOTTOM, itemMargin)
                }
            }
            applyTo(this@CheckableArEffectView)
        }
    }

    /**
     * Start animation of scaling when the [effect] is [checked] and not [isDownloading].
     */
    fun animateScale() {
        val scale: Float
        val duration: Long
        // With the default values, a checked effect that is not downloading scales to 1.2 over 200
        // ms. Any other effect goes back to 1.0 over the same 200 ms.
        if (checkableArEffect.checked && !checkableArEffect.isDownloading) {
            scale = scaleFactorAnimationChecked
            duration = ANIMATION_DURATION_MS
        } else {
            scale = scaleFactorAnimationUnchecked
            duration = ANIMATION_DURATION_MS
        }
        // This scales the inner image view. invalidateState resets the scale of that image
        // view.
        findViewById<BorderedImageView>(R.id.effectImageView).animate().apply {
            // The animation starts from whatever scale the image has now, including one left by
            // invalidateState.
            scaleX(scale)
            scaleY(scale)
            setDuration(duration)
        }.start()
    }

    companion object {
        /**
         * The defaults below apply when the matching XML attribute is absent.
         */
        private const val ANIMATION_DURATION_MS = 200L
        private const val DEFAULT_CHECKED_SCALE = 1.2F
        private const val DEFAULT_UNCHECKED_SCALE = 1F
        private const val DEFAULT_RADIUS = 0F
    }
}
