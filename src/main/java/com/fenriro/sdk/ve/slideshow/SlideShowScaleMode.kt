package com.fenriro.sdk.ve.slideshow

/**
 * How slides are fitted into the video frame: [ScalerInside], [ScalerBalanced] or [ScalerOutside].
 */
enum class SlideShowScaleMode {
    SCALE_INSIDE,
    SCALE_BALANCED,
    SCALE_OUTSIDE
}
