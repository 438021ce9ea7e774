package com.fenriro.sdk.effects.ve.slideshow.zoom

import android.util.Size

import com.fenriro.sdk.core.effects.BaseRenderer

/**
 * Slideshow effect for animate image by Zoom In or Out effect
 *
 * @param zoomIn true = zoom in, false = zoom out
 * @param durationSec slideshow image duration
 * @param preferredSize output layer preferred size
 * */
class ZoomInOutRenderer(
    zoomIn: Boolean,
    durationSec: Int,
    preferredSize: Size
) : BaseRenderer(
    ZoomVertex,
    getFragmentShader(direction = if(zoomIn) 1 else -1, durationSec = durationSec),
    preferredSize
)
