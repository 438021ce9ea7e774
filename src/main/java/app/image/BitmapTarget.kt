/*
 * Computes a BlurHash string from an image that Coil delivers, and publishes it through a Compose
 * MutableState. Coil calls onSuccess with the loaded drawable. The bitmap is scaled to the sample
 * size that NavConfig.bucketFor gives for each side, and its pixels are projected onto a grid of
 * cosine factors. Those factors are then quantized and written in Base83 into a fixed-length char
 * array. onStart and onError do nothing, so after a failed load the state keeps whatever value it
 * already had.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.compose.runtime.MutableState
import app.nav.config.NavConfig
import blurhash.Base83
import coil.target.Target
import util.AnchorLinker
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.round
import kotlin.math.withSign

class BitmapTarget(private val state: MutableState<String>) : Target {
    override fun onStart(placeholder: Drawable?) {
    }

    override fun onError(error: Drawable?) {
    }

    override fun onSuccess(result: Drawable) {
        // The cast needs a BitmapDrawable result; the request in BlurHashImage disables hardware
        // bitmaps, so getPixels can read this bitmap.
        var bitmap = (result as BitmapDrawable).bitmap
        // Each call returns a pair: first the number of pixels sampled along that side, then the
        // number of cosine components for it.
        val (originalWidth, widthComponent) = NavConfig.bucketFor(bitmap.width)
        val (originalHeight, heightComponent) = NavConfig.bucketFor(bitmap.height)

        val pixels = IntArray(originalWidth * originalHeight)
        // Scaling happens when either side exceeds its sample size. Otherwise getPixels reads
        // the top-left region, which must fit inside the bitmap.
        if(originalWidth < bitmap.width || originalHeight < bitmap.height) {
            bitmap = Bitmap.createScaledBitmap(bitmap, originalWidth, originalHeight, true)
        }
        // Rows are packed with stride originalWidth, so pixel (i, j) sits at index j *
        // originalWidth + i, which the loops below rely on.
        bitmap.getPixels(pixels, 0, originalWidth, 0, 0, originalWidth, originalHeight)

        // The header packs both counts into one Base83 digit as (x - 1) + (y - 1) * 9, so each
        // count must be 1..9; 9 by 9 gives 80, below 83.
        if (widthComponent !in 1..9 || heightComponent !in 1..9) {
            throw IllegalArgumentException("Blur hash must have between 1 and 9 components")
        }

        val numFactors = widthComponent * heightComponent
        val factors = Array(numFactors) { FloatArray(3) }

        for (y in 0 until heightComponent) {
            for (x in 0 until widthComponent) {

                // The DC term (0,0) is weighted 1 and every AC term 2; with scale below, each
                // factor is the mean of the linear channel times the cosine basis.
                val normalization = if (x == 0 && y == 0) 1f else 2f
                var r = 0f
                var g = 0f
                var b = 0f
                for (i in 0 until originalWidth) {
                    for (j in 0 until originalHeight) {
                        val basisX = cos(x * PI * i / originalWidth) * normalization
                        val basis = (cos(y * PI * j / originalHeight) * basisX).toFloat()
                        val pixel = pixels[j * originalWidth + i]
                        r = AnchorLinker.srgbToLinear(pixel shr 16 and 0xff) * basis + r
                        g = AnchorLinker.srgbToLinear(pixel shr 8 and 0xff) * basis + g
                        b = AnchorLinker.srgbToLinear(pixel and 0xff) * basis + b
                    }
                }
                // Example: a 32 by 24 sample gives scale 1/768.
                val scale = 1f / (originalWidth * originalHeight)
                factors[y * widthComponent + x][0] = r * scale
                factors[y * widthComponent + x][1] = g * scale
                factors[y * widthComponent + x][2] = b * scale
            }
        }

        // Layout is one size char, one maximum char, four DC chars, then two chars per AC factor;
        // 4 by 3 components give 11 * 2 + 6 = 28 chars.
        val hash = CharArray((numFactors - 1) * 2 + 6)
        // Example: 4 by 3 components encode 3 + 2 * 9 = 21.
        Base83.encode(widthComponent - 1 + (heightComponent - 1) * 9, 1, hash, 0)

        val maximumValue: Float
        if (numFactors > 1) {
            // Only the AC factors (index 1 onward) count toward the maximum, because the DC factor
            // is encoded separately.
            var actualMaximumValue = Float.NEGATIVE_INFINITY
            for (ch2 in 1 until numFactors) {
                for (factor in factors[ch2]) {
                    actualMaximumValue = max(factor, actualMaximumValue)
                }
            }

            // The maximum is clamped to 0..82 so it fits one Base83 char. Example: 0.3 gives
            // floor(49.3) = 49, so maximumValue is 50/166, about 0.301, the value the decoder
            // rebuilds.
            val quantizedMaximumValue = max(
                0,
                min(82, floor(actualMaximumValue * 166 - 0.5f).toInt())
            )
            maximumValue = (quantizedMaximumValue + 1f) / 166f
            Base83.encode(quantizedMaximumValue, 1, hash, 1)
        } else {
            // With only a DC factor there are no AC values to scale, so a zero char fills the
            // slot.
            maximumValue = 1f
            Base83.encode(0, 1, hash, 1)
        }

        val dc = factors[0]
        // DC is stored as a 24-bit RGB integer in four Base83 chars; 83^4 exceeds 2^24, so every
        // color fits.
        Base83.encode(
            (AnchorLinker.linearToSrgb(dc[0]) shl 16) +
                (AnchorLinker.linearToSrgb(dc[1]) shl 8) +
                AnchorLinker.linearToSrgb(dc[2]),
            4,
            hash,
            2
        )

        // Each AC channel is divided by maximumValue, square-rooted with its sign kept, and mapped
        // to 0..18. For example, 0.25 gives 0.5 * 9 + 9.5 = 14, -1 gives 0, and 1 gives 18.
        for (i in 1 until numFactors) {
            val ac = factors[i]
            val red = ac[0] / maximumValue
            val quantR = floor(max(0f, min(18f, floor(abs(red).pow(0.5f).withSign(red) * 9 + 9.5f))))
            val green = ac[1] / maximumValue
            val quantG = floor(max(0f, min(18f, floor(abs(green).pow(0.5f).withSign(green) * 9 + 9.5f))))
            val blue = ac[2] / maximumValue
            val quantB = floor(max(0f, min(18f, floor(abs(blue).pow(0.5f).withSign(blue) * 9 + 9.5f))))
            // The three digits pack as R * 361 + G * 19 + B, at most 6858, which is under 83^2 =
            // 6889; factor i starts at char 2i + 4.
            Base83.encode(round(quantG * 19 + quantR * 19 * 19 + quantB).toInt(), 2, hash, i * 2 + 6 - 2)
        }
        // Writing the state recomposes every reader of it, such as BlurHashImage.
        state.value = String(hash)
    }

}
