/*
 * Wraps an optional SegmentationHelper so background removal can be called whether or not that
 * class loads: a failed load leaves the field null, after which each forwarding call does nothing
 * or returns false.
 */
package ly.img.android.pesdk.backend.bgremoval

import android.graphics.Bitmap

import ly.img.android.pesdk.backend.ai.SegmentationHelper

class StickerSegmentationHelper {

    // Stays null when the segmentation module is not on the classpath.
    private var segmentationHelper: Any? = try {
        SegmentationHelper()
    } catch (e: NoClassDefFoundError) {
        null
    }

    /**
     * The setter hands the callback to the wrapped helper when one exists, and always keeps it
     * locally, so the getter returns the last value set.
     */
    var onSegmentationDone: (Bitmap, Boolean) -> Unit = { _, _ -> }
        set(value) {
            try {
                val helper = segmentationHelper
                if (helper is SegmentationHelper) {
                    helper.onSegmentationDone = value
                }
            } catch (e: NoClassDefFoundError) {
            }
            field = value
        }

    fun lazyProcessFromBitmap(
        reset: Boolean,
        input: () -> Bitmap,
    ): Boolean {
        // Returns false when no helper was created.
        return (segmentationHelper as? SegmentationHelper)
            ?.lazyProcessFromBitmap(reset, input) ?: false
    }

    fun release() {
        try {
            val helper = segmentationHelper
            if (helper is SegmentationHelper) {
                helper.release()
            }
        } catch (e: NoClassDefFoundError) {
        }
    }
}
