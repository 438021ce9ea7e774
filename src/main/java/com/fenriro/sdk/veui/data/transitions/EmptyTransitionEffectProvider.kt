/*
 * Transition provider with the id "empty" that returns one shared EmptyTransitionDrawable
 * instance, along with resource ids for its thumbnail, icon and title.
 */
package com.fenriro.sdk.veui.data.transitions

import com.fenriro.sdk.core.effects.EffectDrawable
import com.fenriro.sdk.effects.ve.R
import com.fenriro.sdk.effects.ve.transitions.TransitionEffectProvider

class EmptyTransitionEffectProvider : TransitionEffectProvider<EffectDrawable> {
    private val emptyDrawable = EmptyTransitionDrawable()

    override val id: String = "empty"

    override val thumbRes: Int = R.drawable.ic_transition_thumb_empty

    override val iconRes: Int = R.drawable.ic_transition_empty

    override val titleRes: Int = R.string.transition_effect_empty

    @Suppress("UNCHECKED_CAST")
    override val clazz: Class<out EffectDrawable> = emptyDrawable.javaClass as Class<out EffectDrawable>

    override fun provide(): EffectDrawable = emptyDrawable
}
