/*
 * Koin definition that creates a TextOnVideoColorProvider with no arguments, held by the module as
 * one shared instance.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.veui.ui.TextOnVideoColorProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val TextOnVideoColorProviderDefinition: (Scope, ParametersHolder) -> TextOnVideoColorProvider =
    {
        scope: Scope, _: ParametersHolder -> TextOnVideoColorProvider()
    }
