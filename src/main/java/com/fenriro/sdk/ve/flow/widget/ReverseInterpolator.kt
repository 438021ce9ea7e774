package com.fenriro.sdk.ve.flow.widget

import android.view.animation.Interpolator
import kotlin.math.abs

internal object ReverseInterpolator : Interpolator {
    /**
     * Animate values from end to start.
     */
    override fun getInterpolation(input: Float): Float {
        // Reverses progress: 0 gives 1, 1 gives 0, 0.25 gives 0.75.
        return abs(input - 1f)
    }
}
