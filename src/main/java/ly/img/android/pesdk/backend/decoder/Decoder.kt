package ly.img.android.pesdk.backend.decoder

import android.graphics.Bitmap
import android.graphics.RectF
import android.graphics.drawable.Drawable
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.constant.DrawableState

/**
 * Reads an image of some kind as bitmaps: whole at a size, or a part of it. Its full [size] is read once
 * ([decodeSize]) and kept until [invalidateSize].
 */
abstract class Decoder {
    private var cachedSize: ImageSize? = null

    /** The image's full size. */
    val size: ImageSize
        get() = cachedSize ?: decodeSize().also { cachedSize = it }

    abstract fun decodeSize(): ImageSize

    /** The image fitted into (or, without [fitIntoBounds], covering) [boundsWidth] x [boundsHeight]. */
    abstract fun getBitmap(boundsWidth: Int, boundsHeight: Int, fitIntoBounds: Boolean, drawableState: DrawableState?): Bitmap

    /** The part [region] of the image shown at the size of [bounds]. */
    abstract fun getBitmap(bounds: RectF, region: RectF): Bitmap

    /** The part [slice] (image pixels) of the image, read at 1 / [sampleSize] of its size. */
    abstract fun getBitmap(slice: MultiRect, sampleSize: Int): Bitmap

    abstract val drawable: Drawable

    /** Whether the image is drawn (so any size is sharp) rather than decoded from pixels. */
    open fun isVector(): Boolean = false

    /** Forgets the size read, so the next [size] reads it again. */
    fun invalidateSize() {
        cachedSize = null
    }

    /**
     * How many image pixels make one pixel of a [width] x [height] bounds: fitted into them, or with
     * [fitIntoBounds] false covering them.
     */
    fun calculateExactSample(width: Float, height: Float, fitIntoBounds: Boolean): Float {
        val size = size
        if (width <= 0f || height <= 0f || size.width <= 0 || size.height <= 0) return 1f
        val widthSample = size.width / width
        val heightSample = size.height / height
        return if (fitIntoBounds) maxOf(widthSample, heightSample) else minOf(widthSample, heightSample)
    }
}
