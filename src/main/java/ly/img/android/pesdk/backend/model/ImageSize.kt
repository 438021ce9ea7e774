package ly.img.android.pesdk.backend.model

/** A width and height in pixels. */
data class ImageSize(val width: Int, val height: Int) {
    fun isZero(): Boolean = width == 0 || height == 0

    val aspect: Double
        get() = if (height == 0) 1.0 else width.toDouble() / height

    companion object {
        @JvmField
        val ZERO = ImageSize(0, 0)
    }
}
