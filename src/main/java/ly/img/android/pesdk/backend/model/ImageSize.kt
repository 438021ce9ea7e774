package ly.img.android.pesdk.backend.model

/** A width and height in pixels, as shown after a [rotation] in degrees of the stored image. */
data class ImageSize @JvmOverloads constructor(val width: Int, val height: Int, val rotation: Int = 0) {
    fun isZero(): Boolean = width == 0 || height == 0

    /** The width as stored, before the rotation. */
    val realWidth: Int
        get() = if (rotation % 180 == 0) width else height

    /** The height as stored, before the rotation. */
    val realHeight: Int
        get() = if (rotation % 180 == 0) height else width

    val aspect: Double
        get() = if (height == 0) 1.0 else width.toDouble() / height

    companion object {
        @JvmField
        val ZERO = ImageSize(0, 0)
    }
}
