package com.fenriro.sdk.arcloud.data.source

/**
 * Raised when a mask effect is asked for that the effects store does not hold.
 */
class EffectNotFoundException : Exception("Effect is not found")
