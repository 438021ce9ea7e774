/*
 * Exposes the EditorMediaContentLoader from the graph as the LastMediaResourceProvider, so both
 * types reach the one loader the module keeps as a single.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.core.data.EditorMediaContentLoader
import com.fenriro.sdk.core.data.LastMediaResourceProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val LastMediaResourceProviderDefinition: (Scope, ParametersHolder) -> LastMediaResourceProvider =
    { scope: Scope, it: ParametersHolder -> scope.get<EditorMediaContentLoader>() }
