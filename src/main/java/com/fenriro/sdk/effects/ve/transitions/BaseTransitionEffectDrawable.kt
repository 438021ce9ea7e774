/*
 * Base for transitions that hold a duration: each instance gets a random UUID, the cache key is
 * the class name so every instance of one class shares it, and the render-params provider returns
 * null.
 */
package com.fenriro.sdk.effects.ve.transitions

import com.fenriro.sdk.core.effects.RenderParamsProvider
import com.fenriro.sdk.core.effects.VisualEffectDrawable

import java.util.UUID

abstract class BaseTransitionEffectDrawable(
    val durationSec: Float
) : VisualEffectDrawable {

    override fun getType(): Int = 8

    private val uuid: UUID = UUID.randomUUID()

    override fun getUuid(): UUID = uuid

    override fun getCacheKey(): String = javaClass.name

    override fun getRenderParamsProvider() = RenderParamsProvider { null }
}
