package com.fenriro.sdk.core.ui

/**
 * A screen told whether the gallery permissions were granted.
 */
interface GalleryPermissionRequestConsumer {
    fun onGalleryPermissionsGranted(granted: Boolean)
}
