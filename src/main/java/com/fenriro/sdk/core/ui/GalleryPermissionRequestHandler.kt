package com.fenriro.sdk.core.ui

/**
 * The host asked to request the gallery permissions.
 */
interface GalleryPermissionRequestHandler {
    fun onGalleryPermissionsRequest()
}
