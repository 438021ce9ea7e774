/*
 * Koin definition that builds an AspectsProvider backed by EditorAspectProvider.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.veui.data.EditorAspectProvider
import com.fenriro.sdk.veui.data.aspect.AspectsProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AspectsProviderDefinition : Function2<Scope, ParametersHolder, AspectsProvider> {

    /**
     * Ignores scope and parameters, and each call constructs a fresh provider.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): AspectsProvider =
        EditorAspectProvider()
}
