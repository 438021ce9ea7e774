/*
 * Shows an effect thumbnail with a title and a download icon, and turns press-and-release gestures
 * into start, stop or download requests sent to a parent through ActionableViewCallback. Styled
 * attributes are read once in init and set the two scale factors, the corner radius, title
 * visibility, the border drawable and the download icon. Pressing an effect that needs no download
 * scales the image up, and onStartEffect is sent and the border drawn only when that animation
 * ends without being cancelled. Release or cancel scales the image back, clears the border when
 * that finishes and sends onStopEffect. setEffect must be called before any touch, because the
 * touch handler reads the lateinit effect.
 */
package com.fenriro.sdk.veui.ui.widget

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewPropertyAnimator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenriro.sdk.core.effects.Effect
import com.fenriro.sdk.core.effects.shouldBeDownloaded
import com.fenriro.sdk.core.ui.ext.layoutInflater
import com.fenriro.sdk.core.ui.widget.BorderedImageView
import com.fenriro.sdk.veui.R

internal class ActionableEffectView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attr, defStyle) {

    var callback: ActionableViewCallback? = null
    /**
     * Set only through setEffect; reading it before that throws, and the touch listener reads it
     * on every event.
     */
    private lateinit var effect: Effect
    private val scaleFactorAnimationChecked: Float
    private val scaleFactorAnimationUnchecked: Float
    private var effectStartAnimator: ViewPropertyAnimator? = null
    /**
     * Shared by every press animation. The isCanceled flag is reset in onAnimationStart so that
     * onAnimationEnd can tell a finished scale-up from one cut short, since an Animator reports
     * onAnimationEnd after onAnimationCancel as well.
     */
    private val animatorStartEffectListener = object : Animator.AnimatorListener {
        var isCanceled: Boolean = false
        override fun onAnimationCancel(animation: Animator) {
            effectStartAnimator = null
            isCanceled = true
        }

        override fun onAnimationEnd(animation: Animator) {
            if (!isCanceled) {
                callback?.onStartEffect(effect)
                // The border appears only once the effect has actually been started.
                findViewById<BorderedImageView>(R.id.effectImageView).drawBorder = true
            }
        }

        override fun onAnimationRepeat(animation: Animator) {}
        override fun onAnimationStart(animation: Animator) {
            isCanceled = false
        }
    }

    init {
        context.layoutInflater
            .inflate(R.layout.view_actionable_effect, this)

        // Each attribute falls back to a default when absent: scale 1.2 when pressed, 1 when
        // released, corner radius 0, title shown, border drawable id 0, and ic_default as the
        // download icon.
        context.obtainStyledAttributes(attr, R.styleable.ActionableEffectView).run {
            scaleFactorAnimationChecked = getFloat(
                R.styleable.ActionableEffectView_actionable_effect_scale_checked,
                DEFAULT_CHECKED_SCALE
            )
            scaleFactorAnimationUnchecked = getFloat(
                R.styleable.ActionableEffectView_actionable_effect_scale_unchecked,
                DEFAULT_UNCHECKED_SCALE
            )
            val radius = getDimension(
                R.styleable.ActionableEffectView_actionable_effect_corner_radius,
                DEFAULT_RADIUS
            )
            findViewById<BorderedImageView>(R.id.effectImageView).apply {
                setCornerRadius(radius)
            }

            val isTitleVisible =
                getBoolean(R.styleable.ActionableEffectView_actionable_effect_title_visible, true)
            findViewById<TextView>(R.id.effectTitleView).apply {
                visibility = if (isTitleVisible) VISIBLE else GONE
            }

            val borderDrawableId = getResourceId(R.styleable.ActionableEffectView_actionable_effect_border_drawable, 0)
            findViewById<BorderedImageView>(R.id.effectImageView).apply {
                setBorderDrawable(borderDrawableId)
            }

            val downloadIconId = getResourceId(R.styleable.ActionableEffectView_actionable_effect_download_icon, R.drawable.ic_default)
            findViewById<ImageView>(R.id.effectDownloadBtn).setImageResource(downloadIconId)

            // The TypedArray has to be recycled once every value is read, and it is not touched
            // afterwards.
            recycle()
        }

        // Lets the scaled-up image draw past its own bounds instead of being clipped by this
        // layout.
        setClipChildren(false)

        // Returning true for ACTION_DOWN is what makes this view receive the matching UP or
        // CANCEL.
        setOnTouchListener { _, event -> handleTouchEvent(event) }
    }

    fun setEffect(newEffect: Effect) {
        effect = newEffect
        findViewById<TextView>(R.id.effectTitleView).text = effect.title
    }

    /**
     * While the effect is downloading, every event is refused. Down animates only when no download
     * is needed, up either requests a download or stops the effect, and cancel always stops. For
     * example, an effect that shouldBeDownloaded gets no animation on down and triggers
     * onDownloadEffect on up.
     */
    private fun handleTouchEvent(event: MotionEvent) =
        if (effect.isDownloading) {
            false
        } else {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (!effect.shouldBeDownloaded()) {
                        onEffectStartedInternal()
                    }
                    true
                }
                MotionEvent.ACTION_UP -> {
                    if (effect.shouldBeDownloaded()) {
                        callback?.onDownloadEffect(effect)
                    } else {
                        onEffectStoppedInternal()
                        callback?.onStopEffect(effect)
                    }
                    true
                }
                MotionEvent.ACTION_CANCEL -> {
                    onEffectStoppedInternal()
                    callback?.onStopEffect(effect)
                    true
                }
                else -> false
            }
        }

    /**
     * Scales the image to the checked factor over 200 ms. onStartEffect is sent only from the
     * listener's end handler, after this scale-up completes.
     */
    private fun onEffectStartedInternal() {
        val effectImageView = findViewById<BorderedImageView>(R.id.effectImageView)
        effectImageView.animate().apply {
            scaleX(scaleFactorAnimationChecked)
            scaleY(scaleFactorAnimationChecked)
            duration = ANIMATION_DURATION_MS
            setListener(animatorStartEffectListener)
            start()
            effectStartAnimator = this
        }
    }

    private fun onEffectStoppedInternal() {
        val effectImageView = findViewById<BorderedImageView>(R.id.effectImageView)
        effectImageView.animate().apply {
            clearAnimation()
            scaleX(scaleFactorAnimationUnchecked)
            scaleY(scaleFactorAnimationUnchecked)
            duration = ANIMATION_DURATION_MS
            // The same ViewPropertyAnimator keeps its listener between animations, so removing it
            // here stops this scale-down from triggering onStartEffect when it ends.
            setListener(null)
            // withEndAction runs only if this scale-down ends normally, so the border is hidden
            // once the image is back at the unchecked scale.
            withEndAction { findViewById<BorderedImageView>(R.id.effectImageView).drawBorder = false }
            start()
        }
    }

    companion object {
        private const val DEFAULT_CHECKED_SCALE = 1.2f
        private const val DEFAULT_UNCHECKED_SCALE = 1f
        private const val DEFAULT_RADIUS = 0f

        /**
         * Duration shared by the press and release animations.
         */
        const val ANIMATION_DURATION_MS = 200L
    }
}
