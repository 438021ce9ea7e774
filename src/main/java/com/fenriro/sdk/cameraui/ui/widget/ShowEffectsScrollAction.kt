/*
 * Holds an effects list and a flag for whether the camera view state changed. When invoked, it
 * hands both to the overlay's scrollToEffect.
 */
package com.fenriro.sdk.cameraui.ui.widget

import com.fenriro.sdk.core.effects.CheckableArEffect

internal class ShowEffectsScrollAction(
    private val overlayView: CameraOverlayView,
    private val newEffects: List<CheckableArEffect>,
    private val isCameraViewStateChanged: Boolean
) : () -> Unit {

    override fun invoke() {
        overlayView.scrollToEffect(
            list = newEffects,
            isCameraViewStateChanged = isCameraViewStateChanged
        )
    }
}
