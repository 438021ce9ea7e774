/*
 * Speed-up effect with a default of 2x; construction rejects any speed below 1 with
 * IllegalArgumentException.
 */
package com.fenriro.sdk.effects.ve.speed

class RapidEffect(
    override val speed: Float = 2f, // 2x speed
) : BaseSpeedEffectDrawable() {
    init {
        require(speed >= 1) {
            "Speed should be >= 1.0 for RapidEffect"
        }
    }

    override fun getType(): Int = 3


}
