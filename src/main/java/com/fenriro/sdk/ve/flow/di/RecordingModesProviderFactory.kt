/*
 * Supplies a CameraRecordingModesProvider whose available modes start as video and photo, without
 * using the scope or params.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.data.CameraRecordingModesProvider
import com.fenriro.sdk.cameraui.ui.RecordMode

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RecordingModesProviderFactory : Function2<Scope, ParametersHolder, CameraRecordingModesProvider> {
    override fun invoke(scope: Scope, params: ParametersHolder): CameraRecordingModesProvider {
        // Each call builds a separate object, so reassigning availableModes on one instance leaves
        // the others at the default set.
        return object : CameraRecordingModesProvider {
            override var availableModes: Set<RecordMode> = setOf(RecordMode.Video, RecordMode.Photo)
        }
    }
}
