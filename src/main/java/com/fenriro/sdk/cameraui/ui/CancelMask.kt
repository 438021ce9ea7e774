package com.fenriro.sdk.cameraui.ui

/**
 * Cancel current applied mask effect.
 */
internal fun CameraViewModel.cancelMask() {
    // Never runs if the view model is cleared before the coroutine starts.
    launchCoroutine {
        arEffectHandler.cancelMask()
    }
}
