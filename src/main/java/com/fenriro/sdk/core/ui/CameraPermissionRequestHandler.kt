package com.fenriro.sdk.core.ui

/**
 * The host asked to request the camera permissions.
 */
interface CameraPermissionRequestHandler {
    fun onCameraPermissionsRequest()
}
