/*
 * Slow-motion effect with a default of half speed; construction rejects speeds of 1 or more, so
 * exactly 1.0 fails.
 */
package com.fenriro.sdk.effects.ve.speed

class SlowMotionEffect(
    override val speed: Float = 0.5F, //2X slow motion effect
) : BaseSpeedEffectDrawable() {
    init {
        require(speed < 1) {
            "Speed should be < 1.0 for SlowMotionEffect"
        }
    }

    override fun getType(): Int = 3
}
