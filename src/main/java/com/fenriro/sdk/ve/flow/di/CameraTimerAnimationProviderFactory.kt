/*
 * Koin factory lambda that returns a new DefaultCameraTimerAnimationProvider as the
 * CameraTimerAnimationProvider; it resolves nothing from the scope and ignores its
 * ParametersHolder.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.data.CameraTimerAnimationProvider
import com.fenriro.sdk.ve.flow.provider.DefaultCameraTimerAnimationProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val CameraTimerAnimationProviderFactory: Scope.(ParametersHolder) -> CameraTimerAnimationProvider = {
    DefaultCameraTimerAnimationProvider()
}
