package com.fenriro.sdk.cameraui.ui

/**
 * Cancel current applied LUT effect.
 */
internal fun CameraViewModel.cancelLut() {
    // Nothing waits for this; the LUT is removed in a separate coroutine.
    launchCoroutine {
        arEffectHandler.cancelLutEffect()
    }
}
