/*
 * Holds a list of effects plus a flag to scroll to the first.
 */
package com.fenriro.sdk.veui.ui

import com.fenriro.sdk.core.effects.Effect

data class EffectsData(
    val effects: List<Effect>,
    val scrollToFirst: Boolean,
)
