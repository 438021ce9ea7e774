/*
 * Exposes a mutable set of the recording modes currently offered.
 */
package com.fenriro.sdk.cameraui.data

import com.fenriro.sdk.cameraui.ui.RecordMode

interface CameraRecordingModesProvider {
    var availableModes: Set<RecordMode>
}
