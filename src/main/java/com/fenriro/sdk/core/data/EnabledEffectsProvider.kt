package com.fenriro.sdk.core.data

/**
 * The names of the effects the editor offers.
 */
interface EnabledEffectsProvider {
    fun provide(): List<String>
}
