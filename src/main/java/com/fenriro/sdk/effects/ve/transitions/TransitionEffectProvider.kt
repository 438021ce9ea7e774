package com.fenriro.sdk.effects.ve.transitions

import com.fenriro.sdk.core.effects.EffectDrawable
import com.fenriro.sdk.core.effects.EffectProvider

/**
 * A transition offered between two clips in the trimmer: its id, thumbnail, icon, title and class.
 */
interface TransitionEffectProvider<T : EffectDrawable> : EffectProvider<T> {
    val id: String
    val thumbRes: Int
    val iconRes: Int
    val titleRes: Int
    val clazz: Class<out T>
}
