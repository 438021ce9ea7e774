/*
 * Koin definition that creates an InterestLoader with no dependencies; the module registers it as
 * a single.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.veui.data.InterestLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val InterestLoaderDefinition: (Scope, ParametersHolder) -> InterestLoader =
    { _: Scope, _: ParametersHolder -> InterestLoader() }
