package com.fenriro.sdk.cameraui.ui

/**
 * Apply LUT [colorEffectUri] as color filter effect.
 */
internal fun CameraViewModel.applyLutEffect(colorEffectUri: String) {
    // Returns at once; the LUT is applied later inside viewModelScope.
    launchCoroutine {
        arEffectHandler.applyLutEffect(colorEffectUri)
    }
}
