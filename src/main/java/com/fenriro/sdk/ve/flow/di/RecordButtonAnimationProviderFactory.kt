/*
 * Koin factory lambda that returns a new RecordButtonAnimationProvider as the
 * CameraRecordingAnimationProvider; it needs nothing from the scope and ignores its parameters.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.data.CameraRecordingAnimationProvider
import com.fenriro.sdk.ve.flow.provider.RecordButtonAnimationProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val RecordButtonAnimationProviderFactory: Scope.(ParametersHolder) -> CameraRecordingAnimationProvider = {
    RecordButtonAnimationProvider()
}
