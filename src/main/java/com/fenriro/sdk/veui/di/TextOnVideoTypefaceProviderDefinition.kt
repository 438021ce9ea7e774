/*
 * Binds SystemTextOnVideoTypefaceProvider as the TextOnVideoTypefaceProvider, so text on video
 * uses that implementation; the module registers it as a single, shared across requests.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.veui.domain.textonvideo.SystemTextOnVideoTypefaceProvider
import com.fenriro.sdk.veui.ui.TextOnVideoTypefaceProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val TextOnVideoTypefaceProviderDefinition: (Scope, ParametersHolder) -> TextOnVideoTypefaceProvider =
    {
        scope: Scope, _: ParametersHolder -> SystemTextOnVideoTypefaceProvider()
    }
