package com.fenriro.sdk.cameraui.ui

import com.fenriro.sdk.cameraui.data.CameraZoomHandler
import com.fenriro.sdk.core.ui.Event

/**
 * Reset camera zoom, remove all recordings of the session and notify observers.
 */
internal fun CameraViewModel.clearLastSession() {
    launchCoroutine {
        CameraZoomHandler.reset()
        cameraSessionHelper.clearAllRecordings()
        // Notify last, so observers see zoom reset and recordings already cleared.
        clearSessionData.postValue(Event(Unit))
    }
}
