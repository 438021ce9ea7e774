package com.fenriro.sdk.veui.data.transitions

import com.fenriro.sdk.core.effects.EffectDrawable
import com.fenriro.sdk.effects.ve.R
import com.fenriro.sdk.effects.ve.transitions.TransitionEffectProvider

class EmptyTransitionEffectProvider : TransitionEffectProvider<EffectDrawable> {
    /**
     * A single drawable is shared, so provide() always returns the same instance with the same
     * UUID.
     */
    private val emptyDrawable = EmptyTransitionDrawable()

    override fun getId(): String = "empty"

    override fun getThumbRes(): Int = R.drawable.ic_transition_thumb_empty

    override fun getIconRes(): Int = R.drawable.ic_transition_empty

    override fun getTitleRes(): Int = R.string.transition_effect_empty

    /**
     * Reports the class of that shared instance.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getClazz(): Class<out EffectDrawable> = emptyDrawable.javaClass as Class<out EffectDrawable>

    override fun provide(): EffectDrawable = emptyDrawable
}
