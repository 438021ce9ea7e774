/*
 * Returns |1 − p|, so progress 0.25 becomes 0.75 and an animator plays backwards.
 */
package com.fenriro.sdk.veui.ui.widget.animator

import android.view.animation.Interpolator
import kotlin.math.abs

class ReverseInterpolator : Interpolator {
    override fun getInterpolation(value: Float): Float = abs(1.0f - value)
}
