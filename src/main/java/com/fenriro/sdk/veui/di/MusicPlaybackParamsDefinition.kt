/*
 * Koin definition binding MusicPlaybackParams to a new DefaultMusicPlaybackParams instance on each
 * invocation, without consulting scope or parameters.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.core.data.MusicPlaybackParams
import com.fenriro.sdk.ve.data.DefaultMusicPlaybackParams
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MusicPlaybackParamsDefinition : Function2<Scope, ParametersHolder, MusicPlaybackParams> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): MusicPlaybackParams = DefaultMusicPlaybackParams()
}
