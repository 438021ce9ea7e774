/*
 * Creates the camera session helper for Koin as an InternalCameraSessionHelper. It wires ten
 * collaborators taken from the scope: last-session, draft, file naming, audio, media size,
 * resolution, serialization, duration and aspect ratio services, plus the Android context.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.data.CameraSessionHelper
import com.fenriro.sdk.cameraui.data.InternalCameraSessionHelper
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

@Suppress("ClassName")
internal object CameraSessionHelperDefinition : Function2<Scope, ParametersHolder, CameraSessionHelper> {
    override fun invoke(scope: Scope, params: ParametersHolder): CameraSessionHelper {
        return InternalCameraSessionHelper(
            lastSessionProvider = scope.get(),
            draftManager = scope.get(),
            mediaFileNameHelper = scope.get(),
            audioTrackHolder = scope.get(),
            mediaSizeResolver = scope.get(),
            context = scope.androidContext(),
            mediaResolutionProvider = scope.get(),
            sessionSerializer = scope.get(),
            videoDurationExtractor = scope.get(named("videoDurationExtractor")),
            aspectRatioProvider = scope.get(),
        )
    }
}
