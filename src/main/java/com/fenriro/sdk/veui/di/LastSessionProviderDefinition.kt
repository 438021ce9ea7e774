package com.fenriro.sdk.veui.di

import com.fenriro.sdk.core.data.LastSessionProvider
import com.fenriro.sdk.veui.data.EditorSessionHelper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * LastSessionProvider, which the camera's session helper reads, is the instance the scope
 * returns for EditorSessionHelper.
 */
internal object LastSessionProviderDefinition :
    Function2<Scope, ParametersHolder, LastSessionProvider> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): LastSessionProvider = scope.get<EditorSessionHelper>()
}
