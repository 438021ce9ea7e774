/*
 * Draws a circular radio indicator: an outer ring, an inner disc in the checked or unchecked color
 * and, when checked, a centered number string. Colors, font, an optional shadow and whether the
 * ring stays visible when checked are read from XML attributes once, at construction. Every radius
 * is recomputed from the view's width on each read, while the height only sets the vertical
 * center. Callers change state through updateCheckedState, which starts a value animation whose
 * frames store a hole radius and invalidate. While that animation runs, onDraw takes the
 * transforming path.
 */
package com.fenriro.sdk.gallery.ui.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.fenriro.sdk.gallery.R

class RadioButtonWithNumber @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attr, defStyle) {

    companion object {
        /**
         * Sets the inner radius as a fraction of half the width; a 100 px wide view without shadow
         * gets an inner radius of 41 and a ring stroke of 9.
         */
        private const val CIRCLE_STROKE_MULTIPLIER = 0.82f
        /**
         * Text size is 1.2 times the outer radius, so a 100 px view without shadow gets 60 px
         * text.
         */
        private const val TEXT_TO_CIRCLE_RADIUS_RATIO = 1.2f
        private const val ANIMATION_DURATION = 250L
    }

    /**
     * Assigning this directly changes only the next draw, with no animation and no invalidate;
     * updateCheckedState does both.
     */
    var isChecked = false
    var serialNumber = ""
    /**
     * Lazy because the stroke width depends on the width-based radii; its first use is in onDraw,
     * after layout has given the view a width.
     */
    private val circlePaint by lazy(LazyThreadSafetyMode.NONE) {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = circleColor
            style = Paint.Style.STROKE
            strokeWidth = circleRadius - innerCircleRadius
        }
    }
    /**
     * Built lazily for the same reason: its size comes from circleRadius.
     */
    private val textPaint by lazy(LazyThreadSafetyMode.NONE) {
        TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = textColor
            textSize = circleRadius * TEXT_TO_CIRCLE_RADIUS_RATIO
            typeface = numberTypeface
            textAlign = Paint.Align.LEFT
        }
    }
    private val showCheckedCircle: Boolean

    private var isTransforming = false
    /**
     * Radius of the hole punched into the inner disc; it is read only while isTransforming is
     * true.
     */
    private var innerCircleAnimatedRadius = 0f
    /**
     * Reused by drawTextCenter on every frame instead of allocating a new Rect.
     */
    private var serialNumberBounds = Rect()

    private var checkedColor = ContextCompat.getColor(context, R.color.supernova)
    private var uncheckedColor = ContextCompat.getColor(context, R.color.transparent)
    private var textColor = ContextCompat.getColor(context, R.color.white)
    private var circleColor = ContextCompat.getColor(context, R.color.white)
    private var shadowColor = ContextCompat.getColor(context, R.color.transparent)

    private var numberTypeface: Typeface? = Typeface.DEFAULT

    /**
     * SRC writes the disc's color and alpha straight over what lies beneath instead of blending,
     * so a transparent unchecked color leaves a see-through disc.
     */
    private val innerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
    }
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * CLEAR erases pixels to transparent; it punches the animated hole before maskPaint refills
     * it.
     */
    private val transparentPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    /**
     * Any nonzero shadow color int turns on shadow handling, which shrinks both radii to leave
     * room for the blur.
     */
    private val applyShadow
        get() = shadowColor != 0

    private val circleRadius
        get() = when {
            // Half the shadow radius is taken off so the blur stays inside the view's bounds.
            applyShadow -> width / 2F - shadowRadius / 2F
            else -> width / 2F
        }

    private val innerCircleRadius
        get() = when {
            applyShadow -> width / 2F * CIRCLE_STROKE_MULTIPLIER - shadowRadius / 2F
            else -> width / 2F * CIRCLE_STROKE_MULTIPLIER
        }
    private val horizontalCenter
        get() = width / 2F

    private val verticalCenter
        get() = height / 2F

    private val shadowRadius
        get() = when {
            // Equals the ring's width without shadow: width 100 gives 50 − 41 = 9. circleRadius
            // then becomes 45.5 and innerCircleRadius 36.5.
            applyShadow -> width / 2F - width / 2F * CIRCLE_STROKE_MULTIPLIER
            else -> 0F
        }

    init {
        // The attributes are read once; no setter here updates them later.
        val numberRadioButton = context.obtainStyledAttributes(attr, R.styleable.RadioButtonWithNumber)
        checkedColor = numberRadioButton.getColor(R.styleable.RadioButtonWithNumber_checked_color, checkedColor)
        uncheckedColor = numberRadioButton.getColor(R.styleable.RadioButtonWithNumber_unchecked_color, uncheckedColor)
        textColor = numberRadioButton.getColor(R.styleable.RadioButtonWithNumber_text_color, textColor)
        showCheckedCircle = numberRadioButton.getBoolean(R.styleable.RadioButtonWithNumber_show_checked_circle, false)

        val numberTypefaceId = numberRadioButton.getResourceId(R.styleable.RadioButtonWithNumber_text_font_family, -1)
        // A missing attribute yields −1, which this check skips. A font that cannot be loaded
        // leaves the typeface null, and the paint then falls back to its default.
        if (numberTypefaceId > 0) {
            numberTypeface = try {
                ResourcesCompat.getFont(context, numberTypefaceId)
            } catch (nfe: Resources.NotFoundException) {
                Log.w(Context::class.java.simpleName, "Cannot get font resource", nfe)
                null
            }
        }

        circleColor = numberRadioButton.getColor(R.styleable.RadioButtonWithNumber_circle_color, Color.WHITE)
        shadowColor = numberRadioButton.getColor(R.styleable.RadioButtonWithNumber_shadow_color, shadowColor)

        numberRadioButton.recycle()
        // A software layer gives the CLEAR xfermode a buffer to erase into. It also lets
        // setShadowLayer work on circles, which hardware rendering supports only on newer API
        // levels.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        innerPaint.apply {
            color = uncheckedColor
            isDither = true
        }
        maskPaint.color = uncheckedColor
    }

    private fun drawInnerCircle(canvas: Canvas, innerCircleRadius: Float) {
        innerPaint.color = if (isChecked) checkedColor else uncheckedColor
        // With shadow, the disc shrinks by half the stroke. Width 100 gives 36.5 − 9/2 = 32.
        val radius = if (applyShadow) {
            innerPaint.setShadowLayer(shadowRadius, 0f, 0f, shadowColor)
            // We need to calculate the actual radius for this circle,
            // from the maximum shadow radius.
            innerCircleRadius - circlePaint.strokeWidth / 2
        } else {
            innerCircleRadius
        }
        canvas.drawCircle(horizontalCenter, verticalCenter, radius, innerPaint)
    }

    private fun drawOuterCircle(canvas: Canvas) {
        if (applyShadow) {
            circlePaint.setShadowLayer(shadowRadius, 0F, 0F, shadowColor)
        }
        // Because the stroke is centered on this radius, the ring spans innerCircleRadius to
        // circleRadius; with shadow that is 36.5 + 4.5 = 41, covering 36.5 to 45.5.
        canvas.drawCircle(
            horizontalCenter,
            verticalCenter,
            innerCircleRadius + circlePaint.strokeWidth / 2,
            circlePaint
        )
    }

    private fun drawTextCenter(canvas: Canvas?, paint: Paint, text: String) {
        paint.getTextBounds(text, 0, text.length, serialNumberBounds)
        canvas?.let {
            // The bounds are measured from the text origin, so the left and bottom offsets are
            // subtracted to center the glyphs themselves rather than their origin and baseline.
            val x = horizontalCenter - serialNumberBounds.width() / 2F - serialNumberBounds.left
            val y = verticalCenter + serialNumberBounds.height() / 2F - serialNumberBounds.bottom
            canvas.drawText(text, x, y, paint)
        }
    }

    /**
     * Paints the full disc, erases a circle of the animated radius and refills it with the
     * unchecked color. When checking, the hole shrinks and the checked color closes in from the
     * edge; when unchecking, the hole grows outward.
     */
    private fun drawTransformingInnerCircle(canvas: Canvas, innerCircleRadius: Float) {
        if (isChecked) {
            innerPaint.color = checkedColor
        } else {
            // The shadow is dropped while unchecking and is set again only when drawInnerCircle
            // runs with shadow on.
            innerPaint.clearShadowLayer()
        }
        canvas.drawCircle(horizontalCenter, verticalCenter, innerCircleRadius, innerPaint)
        canvas.drawCircle(
            horizontalCenter,
            verticalCenter,
            innerCircleAnimatedRadius,
            transparentPaint
        )
        canvas.drawCircle(
            horizontalCenter,
            verticalCenter,
            innerCircleAnimatedRadius,
            maskPaint
        )
    }

    private fun transformToChecked() {
        isTransforming = true
        // The start radius is read once, when the animation begins; the hole then shrinks to 0
        // over 250 ms.
        ValueAnimator.ofFloat(innerCircleRadius, 0F).apply {
            duration = ANIMATION_DURATION
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animation ->
                innerCircleAnimatedRadius = animation.animatedValue as Float
                invalidate()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // Clearing the flag sends onDraw back to drawInnerCircle on the next frame.
                    isTransforming = false
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
            start()
        }
    }

    private fun transformToUnChecked() {
        isTransforming = true
        // Mirror of transformToChecked: the hole grows from 0 to the inner radius read at start.
        ValueAnimator.ofFloat(0F, innerCircleRadius).apply {
            duration = ANIMATION_DURATION
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animation ->
                innerCircleAnimatedRadius = animation.animatedValue as Float
                invalidate()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    isTransforming = false
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The ring is drawn whenever the view is unchecked, and when it is checked only if
        // showCheckedCircle is set.
        if (isChecked && showCheckedCircle || !isChecked) drawOuterCircle(canvas)

        // When checked without the ring, the disc grows to the full circleRadius and covers the
        // ring's area.
        val innerCircleRadius = if (isChecked && !showCheckedCircle) {
            circleRadius
        } else {
            innerCircleRadius
        }

        if (isTransforming) {
            drawTransformingInnerCircle(canvas, innerCircleRadius)
        } else {
            drawInnerCircle(canvas, innerCircleRadius)
        }

        // The number shows only when checked; an empty serialNumber draws nothing.
        if (isChecked) {
            drawTextCenter(canvas, textPaint, serialNumber)
        }
    }

    /**
     * Passing the current state only redraws, without animating; a real change sets the field
     * first, so onDraw already sees the new state on the animation's first frame.
     */
    fun updateCheckedState(isChecked: Boolean) {
        if (this.isChecked != isChecked) {
            this.isChecked = isChecked
            if (isChecked) {
                transformToChecked()
            } else {
                transformToUnChecked()
            }
        } else {
            invalidate()
        }
    }
}
