package com.fenriro.sdk.effects.ve

import com.fenriro.sdk.core.effects.EffectProvider

/**
 * An effect offered in the editor's lists: its name, icon, colour on the timeline, id and class.
 */
interface VideoEffectProvider<T> : EffectProvider<T> {
    val nameRes: Int
    val iconRes: Int
    val colorRes: Int
    val id: String
    val clazz: Class<T>
}
