/*
 * Koin factory function that builds the audio track holder as a CameraAudioTrackHolder and
 * resolves its session serializer from the same scope each time it is invoked.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.data.AudioTrackHolder
import com.fenriro.sdk.core.data.CameraAudioTrackHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AudioTrackHolderDefinition :
    Function2<Scope, ParametersHolder, AudioTrackHolder> {
    override fun invoke(scope: Scope, params: ParametersHolder): AudioTrackHolder {
        return CameraAudioTrackHolder(
            sessionSerializer = scope.get()
        )
    }
}
