package com.fenriro.sdk.core.ui

/**
 * A screen told whether the camera permissions were granted.
 */
interface CameraPermissionRequestConsumer {
    fun onCameraPermissionsGranted(granted: Boolean)
}
