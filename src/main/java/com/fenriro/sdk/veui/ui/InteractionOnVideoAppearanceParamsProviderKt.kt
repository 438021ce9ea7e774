/*
 * A factory function named like the interface, so callers get the default provider without
 * referring to its implementation.
 */
@file:JvmName("InteractionOnVideoAppearanceParamsProviderKt")

package com.fenriro.sdk.veui.ui

import com.fenriro.sdk.veui.domain.DefaultInteractionOnVideoAppearanceParamsProvider

fun InteractionOnVideoAppearanceParamsProvider(): InteractionOnVideoAppearanceParamsProvider {
    return DefaultInteractionOnVideoAppearanceParamsProvider()
}
