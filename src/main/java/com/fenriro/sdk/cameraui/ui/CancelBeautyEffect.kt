package com.fenriro.sdk.cameraui.ui

/**
 * Cancel current applied beauty effect
 */
internal fun CameraViewModel.cancelBeautyEffect() {
    // Returns immediately; the beauty effect is cancelled later in viewModelScope.
    launchCoroutine {
        arEffectHandler.cancelBeautyEffect()
    }
}
