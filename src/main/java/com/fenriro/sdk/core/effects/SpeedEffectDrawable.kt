package com.fenriro.sdk.core.effects

/**
 * A time effect: plays its part of the video at the given speed.
 */
interface SpeedEffectDrawable : EffectDrawable {
    val speed: Float
}
