package com.fenriro.sdk.core.effects

/**
 * Makes a fresh instance of one effect each time it is asked.
 */
interface EffectProvider<T> {
    fun provide(): T
}
