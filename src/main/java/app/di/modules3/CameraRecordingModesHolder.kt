/*
 * Supplies the camera UI with a mutable set of record modes, defaulting to video and photo.
 */
package app.di.modules3

import com.fenriro.sdk.cameraui.data.CameraRecordingModesProvider
import com.fenriro.sdk.cameraui.ui.RecordMode

class CameraRecordingModesHolder : CameraRecordingModesProvider {

    override var availableModes: Set<RecordMode> = setOf(RecordMode.Video, RecordMode.Photo)
}
