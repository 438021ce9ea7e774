/*
 * Creates a PixelateEditorActionProvider with no dependencies;
 * PixelateEffectEditorViewModelFactory resolves this type as its fifteenth of sixteen constructor
 * arguments.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.android.sdk.ve.timeline.pixelate.data.PixelateEditorActionProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val PixelateEditorActionProviderFactory: Scope.(ParametersHolder) -> PixelateEditorActionProvider = {
    PixelateEditorActionProvider()
}
