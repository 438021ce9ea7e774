/*
 * Passes the data of a tapped gallery thumbnail to the overlay view's action callback. If no
 * callback is set, the tap is dropped without effect.
 */
package com.fenriro.sdk.cameraui.ui.widget

import com.fenriro.sdk.cameraui.domain.CheckableSimpleGalleryResource

class BgEffectsAdapterGalleryClick(private val overlayView: CameraOverlayView) : (CheckableSimpleGalleryResource) -> Unit {

    override fun invoke(checkableResource: CheckableSimpleGalleryResource) {
        checkableResource.data.let { mediaResource ->
            overlayView.actionCallback?.onGalleryThumbSelected(mediaResource)
        }
    }

}
