/*
 * Koin definition that serves SessionParamsProvider requests by resolving the EditorSessionHelper
 * binding, so both types resolve through that one binding.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.core.data.SessionParamsProvider
import com.fenriro.sdk.veui.data.EditorSessionHelper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SessionParamsProviderDefinition :
    Function2<Scope, ParametersHolder, SessionParamsProvider> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): SessionParamsProvider = scope.get<EditorSessionHelper>()
}
