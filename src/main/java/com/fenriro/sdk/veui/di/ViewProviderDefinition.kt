/*
 * Koin definition binding ViewProvider to a new LottieThumbLoadingViewProvider, reading nothing
 * from scope or parameters. Each call returns a new instance.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.core.data.ViewProvider
import com.fenriro.sdk.veui.ui.trimmer.LottieThumbLoadingViewProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ViewProviderDefinition : Function2<Scope, ParametersHolder, ViewProvider> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewProvider =
        LottieThumbLoadingViewProvider()
}
