package ly.img.android.pesdk.backend.operator.rox.saver

import android.graphics.Bitmap
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation

/**
 * Saves a video export. Video encoding belongs to the video editor product (VESDK), which this app
 * does not license: the saver refuses.
 */
open class RoxSaverVideo(saveOperation: RoxSaveOperation) : AbstractRoxSaver(saveOperation) {
    override val format: Bitmap.CompressFormat
        get() = throw UnsupportedOperationException("Video export needs the video editor product")

    override fun doAChunkOfWork() = throw UnsupportedOperationException("Video export needs the video editor product")
}
