/*
 * Koin definition that builds a WavRepeatedAudioMaker as the RepeatedAudioMaker and passes it the
 * Android context registered with Koin.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.veui.domain.RepeatedAudioMaker
import com.fenriro.sdk.veui.domain.WavRepeatedAudioMaker
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RepeatedAudioMakerDefinition : Function2<Scope, ParametersHolder, RepeatedAudioMaker> {

    /**
     * A new maker is created on each call.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): RepeatedAudioMaker =
        WavRepeatedAudioMaker(scope.androidContext())
}
