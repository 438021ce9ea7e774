/*
 * Koin definition exposing slideShowSourceVideoDurationMs from the EditorConfig in scope as a
 * plain Long, so resolution needs an EditorConfig.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.veui.data.EditorConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SlideShowDurationDefinition : Function2<Scope, ParametersHolder, Long> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Long =
        scope.get<EditorConfig>().slideShowSourceVideoDurationMs
}
