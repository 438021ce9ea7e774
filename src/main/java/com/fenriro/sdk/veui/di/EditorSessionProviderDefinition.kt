/*
 * Koin definition that builds an EditorSessionProvider around the SessionParamsProvider resolved
 * from the scope.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.core.data.SessionParamsProvider
import com.fenriro.sdk.veui.session.EditorSessionProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EditorSessionProviderDefinition : Function2<Scope, ParametersHolder, EditorSessionProvider> {
    override fun invoke(scope: Scope, holder: ParametersHolder): EditorSessionProvider {
        // Koin throws if no SessionParamsProvider is registered in this scope or in its parents.
        val param: SessionParamsProvider = scope.get()
        return EditorSessionProvider(param)
    }
}
