package com.fenriro.sdk.cameraui.ui

import com.fenriro.sdk.core.media.gallery.SimpleGalleryResource

/**
 * Marks the given gallery resource as selected in the thumbnails holder and suspends until that is
 * done.
 */
internal suspend fun CameraViewModel.selectForBgSeparationLaunch(galleryResource: SimpleGalleryResource) {
    checkableThumbsHolder.select(galleryResource)
}
