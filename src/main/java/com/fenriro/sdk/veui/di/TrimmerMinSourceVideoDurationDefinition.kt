/*
 * Reads trimmerMinSourceVideoDurationMs from the EditorConfig in the graph; because the module
 * registers it as a single, the Long is read once, at the first lookup.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.veui.data.EditorConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val TrimmerMinSourceVideoDurationDefinition: (Scope, ParametersHolder) -> Long =
    {
        scope: Scope, _: ParametersHolder -> scope.get<EditorConfig>().trimmerMinSourceVideoDurationMs
    }
