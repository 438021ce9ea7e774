/*
 * Hands a mask effect to the effect handler from a view-model coroutine.
 */
package com.fenriro.sdk.cameraui.ui

import com.fenriro.sdk.arcloud.data.source.model.ArEffect

/**
 * Apply [arEffect] as mask effect.
 */
internal fun CameraViewModel.applyMaskEffect(arEffect: ArEffect) {
    launchCoroutine {
        arEffectHandler.applyMaskEffect(arEffect)
    }
}
