/*
 * Koin definition that creates a CameraFacingManager from the resolved CameraConfig and
 * CameraPreference.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.data.CameraFacingManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Both dependencies must be resolvable from this scope.
 */
internal val CameraFacingManagerDefinition: Scope.(ParametersHolder) -> CameraFacingManager = {
    CameraFacingManager(cameraConfig = get(), cameraPreference = get())
}
