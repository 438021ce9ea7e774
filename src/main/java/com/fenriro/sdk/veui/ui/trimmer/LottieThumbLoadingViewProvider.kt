/*
 * Supplies a centered, endlessly looping Lottie loading animation for thumb placeholders.
 */
package com.fenriro.sdk.veui.ui.trimmer

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.fenriro.sdk.core.data.ViewProvider
import com.fenriro.sdk.veui.R

class LottieThumbLoadingViewProvider : ViewProvider {

    /**
     * Holds the first view built; provideView returns it on every later call, whatever context is
     * passed, so the same view instance is reused.
     */
    private var animationView: LottieAnimationView? = null

    private fun buildView(context: Context): LottieAnimationView =
        LottieAnimationView(context).apply {
            setAnimation(R.raw.thumbs_loading_animation)
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }
            repeatCount = LottieDrawable.INFINITE
            scaleType = ImageView.ScaleType.FIT_XY
            // Playback starts as soon as the view is built, before it is attached anywhere.
            playAnimation()
        }.also {
            animationView = it
        }

    override fun provideView(context: Context): LottieAnimationView =
        animationView ?: buildView(context)
}
