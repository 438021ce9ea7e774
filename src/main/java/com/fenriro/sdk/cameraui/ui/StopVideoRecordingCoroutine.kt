/*
 * If an AR effect provider is set, passes its stop-recording action, built from current
 * parameters, to the effect handler; otherwise nothing happens.
 */
package com.fenriro.sdk.cameraui.ui

import kotlinx.coroutines.CoroutineScope

internal class StopVideoRecordingCoroutine(
    private val viewModel: CameraViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.arEffectActionProvider.value?.also { provider ->
            viewModel.arEffectHandler.invokeEffectPlayerMethod(
                provider.doOnStopRecording(viewModel.buildArEffectActionParams(provider))
            )
        }
    }
}
