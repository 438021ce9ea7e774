package com.fenriro.sdk.cameraui.data

import com.fenriro.android.sdk.camera.Facing

class CameraFacingManager(
    private val cameraConfig: CameraConfig,
    private val cameraPreference: CameraPreference
) {

    /**
     * When saving is off, reads ignore stored preferences, so a value set here is not always read
     * back.
     */
    var lastFacing: Facing
        get() {
            val isFrontFacing = when {
                // if facing must be saved then read saved value with default value from config
                cameraConfig.isSaveLastCameraFacing -> cameraPreference.isFacingFront(cameraConfig.isStartFrontFacingFirst)
                // otherwise use the value from config
                else -> cameraConfig.isStartFrontFacingFirst
            }
            return when {
                isFrontFacing -> Facing.FRONT
                else -> Facing.BACK
            }
        }
        set(v) {
            // Always written to preferences, even when config disables saving.
            cameraPreference.setFacingFront(v == Facing.FRONT)
        }
}
