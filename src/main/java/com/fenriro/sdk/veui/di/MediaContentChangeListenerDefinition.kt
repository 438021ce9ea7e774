/*
 * Rebinds the EditorMediaContentLoader from the graph as the MediaContentChangeListener, so change
 * notifications go to that shared loader rather than to a separate object.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.core.data.EditorMediaContentLoader
import com.fenriro.sdk.core.data.MediaContentChangeListener
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val MediaContentChangeListenerDefinition: (Scope, ParametersHolder) -> MediaContentChangeListener =
    { scope: Scope, it: ParametersHolder -> scope.get<EditorMediaContentLoader>() }
