package ly.img.android.pesdk.backend.operator.rox.saver

import android.graphics.Bitmap
import ly.img.android.pesdk.backend.model.state.PhotoEditorSaveSettings
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation

/** Saves the export as a JPEG of the quality the save settings give. */
open class RoxSaverJPEG(saveOperation: RoxSaveOperation) : AbstractRoxSaver(saveOperation) {
    override val format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG

    override val quality: Int
        get() = saveOperation.stateHandler[PhotoEditorSaveSettings::class].jpegQuality
}
