/*
 * A reusable predicate that accepts a checkable AR effect only when it has been downloaded.
 */
package com.fenriro.sdk.cameraui.ui

import com.fenriro.sdk.core.effects.CheckableArEffect
import com.fenriro.sdk.core.effects.downloaded

internal object CameraViewModelPrepareMaskEffectsInitialMasksOrder : (CheckableArEffect) -> Boolean {
    override fun invoke(it: CheckableArEffect): Boolean = it.downloaded()
}
