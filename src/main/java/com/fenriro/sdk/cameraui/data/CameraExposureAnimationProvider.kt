/*
 * Contract for a view provider that animates the start and cancellation of exposure.
 */
package com.fenriro.sdk.cameraui.data

import com.fenriro.sdk.core.data.ViewProvider

interface CameraExposureAnimationProvider : ViewProvider {
    fun animateStartExposure()
    fun animateCancelExposure()
}
