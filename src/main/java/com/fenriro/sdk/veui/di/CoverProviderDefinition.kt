/*
 * Koin definition that always resolves CoverProvider to its NONE value, ignoring scope and
 * parameters.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.veui.domain.CoverProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CoverProviderDefinition : Function2<Scope, ParametersHolder, CoverProvider> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): CoverProvider =
        CoverProvider.NONE
}
