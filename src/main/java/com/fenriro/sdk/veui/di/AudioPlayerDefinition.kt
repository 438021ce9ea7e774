/*
 * Koin definition that builds the AudioPlayer binding as an ExoAudioPlayer from the scope's
 * Android context, ignoring any resolution parameters.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.core.data.AudioPlayer
import com.fenriro.sdk.veui.data.ExoAudioPlayer

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AudioPlayerDefinition : Function2<Scope, ParametersHolder, AudioPlayer> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AudioPlayer =
        ExoAudioPlayer(scope.androidContext())
}
