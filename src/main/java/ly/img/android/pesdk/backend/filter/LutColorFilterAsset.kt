package ly.img.android.pesdk.backend.filter

import android.graphics.Bitmap
import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * A colour filter given by a lookup image ([lutSource]): a grid of [horizontalTileCount] x [verticalTileCount]
 * tiles of [textureSize] pixels, one tile a blue level, mapping red and green in it.
 */
open class LutColorFilterAsset(
    id: String,
    private val lutSource: ImageSource,
    val horizontalTileCount: Int,
    val verticalTileCount: Int,
    val textureSize: Int
) : FilterAsset(id), FilterAsset.FilterConfigIntensity {

    /** The lookup image at its full size. */
    val lutBitmap: Bitmap
        get() = lutSource.getBitmap(0, 0, false) ?: throw IllegalStateException("LUT image of $id can't be read")
}
