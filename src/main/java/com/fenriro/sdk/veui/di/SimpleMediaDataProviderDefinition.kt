/*
 * Returns the EditorMediaContentLoader from the graph as the SimpleMediaDataProvider, making it
 * one of three interfaces, with MediaContentChangeListener and LastMediaResourceProvider, served
 * by that loader.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.core.data.EditorMediaContentLoader
import com.fenriro.sdk.core.media.gallery.SimpleMediaDataProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val SimpleMediaDataProviderDefinition: (Scope, ParametersHolder) -> SimpleMediaDataProvider =
    { scope: Scope, it: ParametersHolder -> scope.get<EditorMediaContentLoader>() }
