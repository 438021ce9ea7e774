/*
 * Maps a checkable AR effect to the name of its wrapped AR effect.
 */
package com.fenriro.sdk.cameraui.ui

import com.fenriro.sdk.core.effects.CheckableArEffect

internal object CameraViewModelPrepareMaskEffectsName : (CheckableArEffect) -> String {
    override fun invoke(effect: CheckableArEffect): String = effect.arEffect.name
}
