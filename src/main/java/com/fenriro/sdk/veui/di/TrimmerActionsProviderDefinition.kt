/*
 * Koin definition that answers requests for TrimmerActionsProvider with a
 * DefaultTrimmerActionsProvider, created with no dependencies and without reading the passed
 * parameters.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.veui.ui.trimmer.DefaultTrimmerActionsProvider
import com.fenriro.sdk.veui.ui.trimmer.TrimmerActionsProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TrimmerActionsProviderDefinition : Function2<Scope, ParametersHolder, TrimmerActionsProvider> {
    override fun invoke(scope: Scope, holder: ParametersHolder): TrimmerActionsProvider {
        return DefaultTrimmerActionsProvider()
    }
}
