/*
 * Writes through the base saver as PNG. Android ignores the inherited quality of 100 for this
 * lossless format.
 */
package ly.img.android.pesdk.backend.operator.rox.saver

import android.graphics.Bitmap
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation

/** Saves the export as a PNG. */
open class RoxSaverPNG(saveOperation: RoxSaveOperation) : AbstractRoxSaver(saveOperation) {
    override val format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG
}
