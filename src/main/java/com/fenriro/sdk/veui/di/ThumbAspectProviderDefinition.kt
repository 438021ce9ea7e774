/*
 * Koin definition that answers requests for the ThumbAspectProvider type with a
 * DefaultThumbAspectProvider, built without any dependencies from the scope.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.veui.domain.DefaultThumbAspectProvider
import com.fenriro.sdk.veui.domain.ThumbAspectProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ThumbAspectProviderDefinition : Function2<Scope, ParametersHolder, ThumbAspectProvider> {
    override fun invoke(scope: Scope, holder: ParametersHolder): ThumbAspectProvider {
        return DefaultThumbAspectProvider()
    }
}
