/*
 * Shows a square view that plays a pulse when exposure is set: it shrinks, springs back to half
 * size, waits, then fades out while growing back to full size. The AnimatorSet is built on the
 * first start or cancel and binds to whatever view exists at that moment. So provideView must run
 * before either call.
 */
package com.fenriro.sdk.ve.flow.provider

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import com.fenriro.sdk.cameraui.data.CameraExposureAnimationProvider

class SimpleExposureAnimationProvider : CameraExposureAnimationProvider {

    /**
     * Set only by buildView; the animators keep the value this field holds when the set is first
     * built.
     */
    private var animationView: View? = null

    /**
     * Built without synchronization, so the start and cancel calls must come from one thread.
     */
    private val exposureAnimation by lazy(LazyThreadSafetyMode.NONE) { exposureAnimation() }

    override fun animateCancelExposure() {
        exposureAnimation.cancel()
    }

    override fun animateStartExposure() {
        exposureAnimation.start()
    }

    override fun provideView(context: Context): View {
        return animationView ?: buildView(context)
    }

    private fun buildView(context: Context): View {
        return View(context).apply {
            // The size is taken from the camera UI dimension. INVISIBLE keeps the view's layout
            // space while it stays hidden until the animation starts.
            val size = context.resources.getDimensionPixelSize(com.fenriro.sdk.cameraui.R.dimen.camera_exposure_view_size)
            layoutParams = ViewGroup.LayoutParams(size, size)
            visibility = View.INVISIBLE
        }.also {
            animationView = it
        }
    }

    private fun exposureAnimation(): AnimatorSet {
        // Scale path: 1 to 0.25 in 150 ms, then 0.25 to 0.5 with overshoot in 350 ms, then 0.5 to
        // 1 in 250 ms while alpha goes from 1 to 0.
        val scaleXFirst = ObjectAnimator.ofFloat(animationView, View.SCALE_X, 1f, 0.25f)
        val scaleYFirst = ObjectAnimator.ofFloat(animationView, View.SCALE_Y, 1f, 0.25f)

        val scaleXSecond = ObjectAnimator.ofFloat(animationView, View.SCALE_X, 0.25f, 0.5f)
        val scaleYSecond = ObjectAnimator.ofFloat(animationView, View.SCALE_Y, 0.25f, 0.5f)

        val preShowAndReduceAnimationSet = AnimatorSet().apply {
            playTogether(scaleXFirst, scaleYFirst)
            duration = 150
        }

        val overshootShowAndReduceAnimationSet = AnimatorSet().apply {
            playTogether(scaleXSecond, scaleYSecond)
            interpolator = OvershootInterpolator()
            duration = 350
        }

        val showAndReduceAnimationSet = AnimatorSet().apply {
            playSequentially(preShowAndReduceAnimationSet, overshootShowAndReduceAnimationSet)
        }

        val hideAnimation = ObjectAnimator.ofFloat(animationView, View.ALPHA, 1f, 0f)
        val scaleXAppear = ObjectAnimator.ofFloat(animationView, View.SCALE_X, 0.5f, 1f)
        val scaleYAppear = ObjectAnimator.ofFloat(animationView, View.SCALE_Y, 0.5f, 1f)

        val hideAndAppearAnimationSet = AnimatorSet().apply {
            playTogether(hideAnimation, scaleXAppear, scaleYAppear)
            interpolator = AccelerateInterpolator()
            duration = 250
        }

        return AnimatorSet().apply {
            // The fade waits for both the 500 ms shrink and a 1000 ms delay. So it starts at about
            // 1000 ms, and a full run lasts about 1250 ms.
            play(hideAndAppearAnimationSet).after(showAndReduceAnimationSet).after(1000)
            addListener(
                object : AnimatorListenerAdapter() {

                    override fun onAnimationStart(animation: Animator) {
                        animationView?.let {
                            // Alpha is reset because the previous run ended with it at 0.
                            it.alpha = 1f
                            it.visibility = View.VISIBLE
                        }
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        animationView?.visibility = View.INVISIBLE
                    }

                    // Cancel also hides the view, so an interrupted pulse does not stay on screen
                    // at its current scale.
                    override fun onAnimationCancel(animation: Animator) {
                        animationView?.visibility = View.INVISIBLE
                    }
                }
            )
        }
    }
}
