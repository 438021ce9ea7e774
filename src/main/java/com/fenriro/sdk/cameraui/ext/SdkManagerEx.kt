/*
 * Extensions for clearing camera effects; release also sets the back camera and turns the flash
 * off before clearing the LUT and effect.
 */
package com.fenriro.sdk.cameraui.ext

import com.fenriro.android.sdk.camera.CameraSdkManager
import com.fenriro.android.sdk.camera.Facing

internal fun CameraSdkManager.cancelLut() {
    applyLUT(null)
}

internal fun CameraSdkManager.cancelMask() {
    unloadEffect()
}

internal fun CameraSdkManager.release() {
    setCameraFacing(Facing.BACK)
    onFlashChange(false)
    applyLUT(null)
    unloadEffect()
}
