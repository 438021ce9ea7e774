package blurhash

import kotlin.math.pow

/**
 * The pieces BlurHashImage decodes a blur hash with: base-83 digits, sRGB to linear, and the cosine tables shared
 * between decodes (keyed by size).
 */
object BlurHashDecoder {
    val cacheCosinesX = HashMap<Int, DoubleArray>()
    val cacheCosinesY = HashMap<Int, DoubleArray>()

    /** The value of the base-83 digits of [str] from [from] until [to]. */
    fun decode83(from: Int, to: Int, str: String): Int {
        var result = 0
        for (i in from until to) {
            result = result * 83 + Base83.CHARS.indexOf(str[i])
        }
        return result
    }

    /** An 8-bit sRGB channel as a linear value in 0..1. */
    fun srgbToLinear(colorEnc: Int): Float {
        val v = colorEnc / 255f
        return if (v <= 0.04045f) v / 12.92f else ((v + 0.055f) / 1.055f).pow(2.4f)
    }
}
