/*
 * Provides the slideshow duration provider for Koin as an anonymous object that reads the
 * slideshow source duration in milliseconds from EditorConfig.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.data.SlideshowVideoDurationProvider
import com.fenriro.sdk.veui.data.EditorConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SlideshowVideoDurationProviderDefinition :
    Function2<Scope, ParametersHolder, SlideshowVideoDurationProvider> {
    override fun invoke(scope: Scope, params: ParametersHolder): SlideshowVideoDurationProvider {
        return object : SlideshowVideoDurationProvider {
            override fun getSlideshowVideoDuration(): Long {
                // EditorConfig is looked up on each call rather than captured once. Every call
                // therefore uses whatever the scope returns at that moment, and it fails if no
                // EditorConfig is registered.
                return scope.get<EditorConfig>().slideShowSourceVideoDurationMs
            }
        }
    }
}
