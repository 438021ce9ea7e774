/*
 * Draws a record button from two image views centred in a FrameLayout, with a fixed ring beneath
 * an inner image. The button's size and ring drawable are read once from styled attributes during
 * init. Each public animate method loads an animated drawable into the inner view and hands it to
 * animateView. That helper plays the drawable and relays its start and end events to the caller's
 * lambdas.
 */
package com.fenriro.sdk.ve.flow.widget

import android.content.Context
import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.fenriro.sdk.ve.flow.R

/**
 * A lambda with no arguments, run when an animation finishes.
 */
typealias OnEndCallback = () -> Unit

class RecordButtonView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttrs) {

    /**
     * Its image is replaced by each animate method, so it always shows the drawable of the latest
     * call.
     */
    private val innerView: AppCompatImageView
    private val ringView: AppCompatImageView
    /**
     * Falls back to R.drawable.ic_default when the attribute is not set.
     */
    @DrawableRes
    private var ringDrawable: Int = R.drawable.ic_default

    init {
        isFocusable = true
        isClickable = true

        val typedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.RecordButtonView)
        // Defaults to 0 when recordButtonSize is absent, which gives a 0×0 layout.
        val buttonSize = typedArray.getDimensionPixelSize(R.styleable.RecordButtonView_recordButtonSize, 0)
        layoutParams = ViewGroup.LayoutParams(buttonSize, buttonSize)

        ringDrawable = typedArray.getResourceId(R.styleable.RecordButtonView_recordButtonRingDrawable, ringDrawable)
        typedArray.recycle()

        innerView = AppCompatImageView(context).apply {
            layoutParams = LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            }
            setImageResource(R.drawable.ic_rec_btn_video_recording)
        }
        ringView = AppCompatImageView(context).apply {
            layoutParams = LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            }
            setImageResource(ringDrawable)
        }
        // Added before innerView so the inner image is drawn on top of the ring.
        addView(ringView)
        addView(innerView)
    }

    private fun animateView(
        view: AppCompatImageView,
        doOnStart: () -> Any = {},
        doOnEnd: () -> Any = {}
    ) {
        val drawable = view.drawable
        // Only the two animated vector types are started; any other drawable is left as it is, and
        // neither callback ever runs.
        when (drawable) {
            is AnimatedVectorDrawableCompat -> {
                // Drops callbacks left from an earlier run on this drawable, so old lambdas don't
                // fire for this animation.
                drawable.clearAnimationCallbacks()
                drawable.registerAnimationCallback(
                    object : Animatable2Compat.AnimationCallback() {
                        override fun onAnimationEnd(dr: Drawable) {
                            super.onAnimationEnd(dr)
                            doOnEnd()
                            // Removes this callback once the animation ends, so the end lambda
                            // runs once per start.
                            drawable.clearAnimationCallbacks()
                        }

                        override fun onAnimationStart(dr: Drawable) {
                            super.onAnimationStart(dr)
                            doOnStart()
                        }
                    }
                )
                drawable.start()
            }
            is AnimatedVectorDrawable -> {
                drawable.clearAnimationCallbacks()
                drawable.registerAnimationCallback(
                    object : Animatable2.AnimationCallback() {
                        override fun onAnimationEnd(dr: Drawable?) {
                            super.onAnimationEnd(drawable)
                            doOnEnd()
                            drawable.clearAnimationCallbacks()
                        }

                        override fun onAnimationStart(dr: Drawable?) {
                            super.onAnimationStart(drawable)
                            doOnStart()
                        }
                    }
                )
                drawable.start()
            }
        }
    }

    fun reset() {
    }

    fun animateStartPhotoCapturing() {
        // The drawable is set before animateView is called, because animateView reads
        // view.drawable at call time.
        innerView.setImageResource(R.drawable.anim_rec_btn_photo_capturing_start)
        animateView(innerView)
    }

    fun animateStartVideoRecord(doOnEnd: OnEndCallback) {
        innerView.setImageResource(R.drawable.anim_rec_btn_video_recording_start)
        animateView(innerView, doOnEnd = { doOnEnd() })
    }

    fun animateStopPhotoCapturing(doOnEnd: OnEndCallback = {}) {
        innerView.setImageResource(R.drawable.anim_rec_btn_photo_capturing_stop)
        animateView(innerView, doOnEnd = { doOnEnd() })
    }

    fun animateStopVideoRecord(doOnEnd: (isFromStartAnimation: Boolean) -> Unit) {
        innerView.setImageResource(R.drawable.anim_rec_btn_video_recording_stop)
        // The same lambda is called twice, with false when the animation starts and true when it
        // ends.
        animateView(innerView, { doOnEnd.invoke(false) }, { doOnEnd.invoke(true) })
    }

    fun animateTakePhoto(doOnEnd: OnEndCallback) {
        innerView.setImageResource(R.drawable.anim_rec_btn_photo_capturing)
        animateView(innerView, doOnEnd = { doOnEnd() })
    }
}
