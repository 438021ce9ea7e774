package com.fenriro.sdk.effects.ve.transitions

import com.fenriro.sdk.core.effects.RenderParamsProvider
import com.fenriro.sdk.core.effects.VisualEffectDrawable

import java.util.UUID

abstract class BaseTransitionEffectDrawable(
    val durationSec: Float
) : VisualEffectDrawable {

    override val type: Int
        get() = 8

    override val uuid: UUID = UUID.randomUUID()

    /**
     * All instances of one subclass share this key, whatever their durationSec.
     */
    override val cacheKey: String
        get() = javaClass.name

    override fun getRenderParamsProvider() = RenderParamsProvider { null }
}
