// Stand-in (photo editor background removal, ly.img.android.pesdk.backend.ai): the segmentation model is not rebuilt here.
package ly.img.android.pesdk.backend.ai

import android.graphics.Bitmap

/**
 * Stand-in for the module that cuts the subject out of an image with a segmentation model. There
 * is no model in this build: nothing is processed and no result is reported.
 */
class SegmentationHelper {
    var onSegmentationDone: (Bitmap, Boolean) -> Unit = { _, _ -> }

    /** Returns whether a segmentation was started: never, without a model. */
    fun lazyProcessFromBitmap(reset: Boolean, input: () -> Bitmap): Boolean = false

    fun release() {}
}
