package util

import blurhash.BlurHashDecoder
import kotlin.math.pow

/**
 * Colour conversions of the blur hash (BitmapTarget encodes with them, BlurHashImage decodes).
 */
object AnchorLinker {
    /** An 8-bit sRGB channel as a linear value in 0..1. */
    fun srgbToLinear(colorEnc: Int): Float = BlurHashDecoder.srgbToLinear(colorEnc)

    /** A linear value, clamped to 0..1, as an 8-bit sRGB channel. */
    fun linearToSrgb(value: Float): Int {
        val v = value.coerceIn(0f, 1f)
        return if (v <= 0.0031308f) {
            (v * 12.92f * 255f + 0.5f).toInt()
        } else {
            ((1.055f * v.pow(1 / 2.4f) - 0.055f) * 255f + 0.5f).toInt()
        }
    }
}
