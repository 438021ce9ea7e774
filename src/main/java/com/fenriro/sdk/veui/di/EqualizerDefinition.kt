/*
 * Koin definition that builds an Equalizer around an FFmpeg instance looked up from the same
 * scope.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.ve.processing.Equalizer
import com.fenriro.sdk.ve.processing.FFmpeg
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EqualizerDefinition : Function2<Scope, ParametersHolder, Equalizer> {

    /**
     * FFmpeg must be resolvable in this scope or the resolution fails.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Equalizer =
        Equalizer(scope.get<FFmpeg>())
}
