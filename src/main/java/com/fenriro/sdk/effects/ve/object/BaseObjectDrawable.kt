/*
 * Base for object drawables: it stores the UUID and render-params provider given at construction
 * and returns them unchanged, while each subclass supplies its own type number.
 */
package com.fenriro.sdk.effects.ve.`object`

import com.fenriro.sdk.core.Copyable
import com.fenriro.sdk.core.effects.RenderParamsProvider
import com.fenriro.sdk.core.effects.VisualEffectDrawable
import java.util.UUID

internal abstract class BaseObjectDrawable<T> internal constructor(
    val customUuid: UUID,
    val params: RenderParamsProvider
): VisualEffectDrawable, Copyable<T> {
    override fun getRenderParamsProvider() = params

    override fun getUuid() = customUuid

    abstract override fun getType(): Int
}
