/*
 * Listens to an Animator. When the animation starts, each given view gets a hardware layer, and
 * when it ends the layer is removed again.
 */
package ly.img.android.pesdk.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/** Draws the views in a hardware layer while the animation runs. */
class SetHardwareAnimatedViews(vararg views: View?) : AnimatorListenerAdapter() {
    /**
     * Null entries are dropped, so callers may pass optional views.
     */
    private val views = views.filterNotNull()

    override fun onAnimationStart(animation: Animator) {
        views.forEach { it.setLayerType(View.LAYER_TYPE_HARDWARE, null) }
    }

    override fun onAnimationEnd(animation: Animator) {
        views.forEach { it.setLayerType(View.LAYER_TYPE_NONE, null) }
    }
}
