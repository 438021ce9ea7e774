package com.fenriro.sdk.effects.ve.slideshow.shift

import android.util.Size

import com.fenriro.sdk.core.effects.BaseRenderer

/**
 * Slideshow effect for animate image by Shift Right or Left effect
 *
 * @param toLeft false = shift to Right side, true = shift to Left side
 * @param durationSec slideshow image duration
 * @param preferredSize output layer preferred size
 * */
class ShiftRenderer(
    toLeft: Boolean,
    durationSec: Int,
    preferredSize: Size
) : BaseRenderer(
    ShiftVertex,
    getShiftFragment(direction = if(toLeft) 1 else -1, durationSec = durationSec),
    preferredSize
)
