package ly.img.android.pesdk.backend.operator.rox.models

import kotlin.math.roundToInt
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.Transformation

/** What an operation is asked to render: a region of the image, for the preview or the export. */
interface Requested {
    val isPreviewMode: Boolean
    val region: MultiRect

    /** The mapping from image pixels to the requested region's space. */
    val transformation: Transformation

    /** The size of the result in pixels: the region's size, rounded. */
    val width: Int
        get() = region.width().roundToInt()
    val height: Int
        get() = region.height().roundToInt()
}
