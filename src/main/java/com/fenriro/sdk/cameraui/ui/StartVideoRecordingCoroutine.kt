/*
 * If an AR effect provider is set, hands its start-recording action to the effect handler;
 * auto-stop effects first set the requested recording duration to the effect's length.
 */
package com.fenriro.sdk.cameraui.ui

import kotlinx.coroutines.CoroutineScope

internal class StartVideoRecordingCoroutine(
    private val viewModel: CameraViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // With no provider set, nothing happens.
        viewModel.arEffectActionProvider.value?.also { provider ->
            if (provider.effectInfo.withAutoStop) {
                viewModel.requestedRecordingDurationMs = provider.effectInfo.effectDuration
            }
            viewModel.arEffectHandler.invokeEffectPlayerMethod(
                provider.doOnStartRecording(viewModel.buildArEffectActionParams(provider))
            )
        }
    }
}
