/*
 * Koin definition that creates an InteractionOnVideoAppearanceParamsProvider with no arguments;
 * the module registers it as a single, shared by all requests.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.veui.ui.InteractionOnVideoAppearanceParamsProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val InteractionOnVideoAppearanceParamsProviderDefinition:
        (Scope, ParametersHolder) -> InteractionOnVideoAppearanceParamsProvider =
    {
        scope: Scope, _: ParametersHolder -> InteractionOnVideoAppearanceParamsProvider()
    }
