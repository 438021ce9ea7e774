/*
 * Shows a remote image in Compose, with a blurred placeholder built from a BlurHash of that same
 * image. The composable first loads the image through a separate Coil request whose BitmapTarget
 * writes the computed hash into remembered state. When that state changes, the hash is decoded
 * into a small bitmap. The main AsyncImage request then uses that bitmap as its placeholder and
 * fallback. Until a hash arrives, the state holds an empty string, which decodes to no placeholder
 * at all.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.webkit.URLUtil
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import blurhash.BlurHashDecoder
import coil.ImageLoader
import coil.annotation.ExperimentalCoilApi
import coil.compose.AsyncImage
import coil.request.ImageRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import util.AnchorLinker
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.withSign

@ExperimentalCoilApi
@Composable
fun BlurHashImage(
    imageUrl: String,
    modifier: Modifier = Modifier,
    imageModifier: Modifier? = null,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Fit,
    crossfade: Boolean = true,
    onSuccess: () -> Unit = {},
    onError: () -> Unit = {},
) {
    val current = LocalContext.current
    val resources = current.resources
    @Suppress("DEPRECATION")
    BoxWithConstraints(modifier = modifier) {
        val density = LocalDensity.current
        // The box's maximum width in pixels is used only when rewriting the URL below.
        val widthInPx: Int = density.run { maxWidth.roundToPx() }
        // Only https URLs containing "cloudinary.net" are rewritten by
        // LocalContext.transformImageUrl with that width; any other URL is used as given, and both
        // requests below load the resulting URL.
        val imageUrl = if (URLUtil.isHttpsUrl(imageUrl) && imageUrl.contains(
                "cloudinary.net"
            ) == true
        ) {
            LocalContext.transformImageUrl(imageUrl, widthInPx)
        } else {
            imageUrl
        }
        // Remembered across recompositions so the hash written by BitmapTarget survives; reading
        // value below subscribes this composable to changes.
        val mutableState = remember {
            mutableStateOf("")
        }
        // This request exists only to feed BitmapTarget; hardware bitmaps are disabled because
        // their pixels cannot be read with getPixels, which the target calls.
        ImageLoader(current).enqueue(
            ImageRequest
                .Builder(current)
                .data(imageUrl)
                .allowHardware(false)
                .target(BitmapTarget(mutableState))
                .build()
        )
        val blurHash = mutableState.value

        // Keyed on the hash string, so decoding reruns only when the hash changes; the result is
        // wrapped in state and read as bitmap.value.
        val bitmap = remember(blurHash) {
            // The placeholder is always decoded at 4 by 3 pixels, whatever the component counts in
            // the hash.
            val width = 4
            val height = 3
            // Six chars is the shortest valid hash: size, maximum and four DC chars. Anything
            // shorter, including the initial empty string, gives null.
            val decoded: Bitmap? = if (blurHash.length >= 6) {
                val numCompEnc = BlurHashDecoder.decode83(0, 1, blurHash)
                // Reverses the encoder's (x - 1) + (y - 1) * 9 packing; for example, 21 gives 4 by
                // 3.
                val numCompX = numCompEnc % 9 + 1
                val numCompY = numCompEnc / 9 + 1
                // The length must equal 2 * components + 4 exactly, matching the layout
                // BitmapTarget writes; any mismatch yields no placeholder.
                if (blurHash.length == numCompX * 2 * numCompY + 4) {
                    // Rebuilds the AC maximum as (q + 1) / 166 from the char at index 1, matching
                    // the encoder's maximumValue.
                    val maxAc = (BlurHashDecoder.decode83(1, 2, blurHash) + 1) / 166f
                    val colors = Array(numCompX * numCompY) { i ->
                        if (i == 0) {
                            // The DC color is unpacked from a 24-bit RGB value into three linear
                            // channels.
                            val colorEnc = BlurHashDecoder.decode83(2, 6, blurHash)
                            floatArrayOf(
                                BlurHashDecoder.srgbToLinear(colorEnc shr 16),
                                BlurHashDecoder.srgbToLinear(colorEnc shr 8 and 0xff),
                                BlurHashDecoder.srgbToLinear(colorEnc and 0xff)
                            )
                        } else {
                            // AC factor i sits at chars 2i + 4 and 2i + 5, mirroring the encoder's
                            // offsets.
                            val from = i * 2 + 4
                            val colorEnc = BlurHashDecoder.decode83(from, from + 2, blurHash)
                            val maxAcPunched = 1f * maxAc
                            // Undoes R * 361 + G * 19 + B; for example, 5415 gives R 15, G 0 and B
                            // 0.
                            val quantR = colorEnc / 361
                            val quantG = colorEnc / 19 % 19
                            val quantB = colorEnc % 19
                            // Each digit maps back to -1..1 and is squared with its sign kept,
                            // reversing the encoder's signed square root; digit 14 gives (5/9)^2,
                            // about 0.309, times maxAc.
                            val red = (quantR - 9) / 9f
                            val green = (quantG - 9) / 9f
                            val blue = (quantB - 9) / 9f
                            floatArrayOf(
                                red.pow(2f).withSign(red) * maxAcPunched,
                                green.pow(2f).withSign(green) * maxAcPunched,
                                blue.pow(2f).withSign(blue) * maxAcPunched
                            )
                        }
                    }
                    val imageArray = IntArray(width * height)

                    // Cosine tables are cached in shared maps, keyed by size times component
                    // count. On a miss, a new array is stored at once and filled inside the pixel
                    // loops, and later decodes of the same shape reuse it. Index i + numCompX * x
                    // holds cos(PI * x * i / width).
                    val cosinesXKey = width * numCompX
                    val calculateCosX = !BlurHashDecoder.cacheCosinesX.containsKey(cosinesXKey)
                    val cosinesX = if (calculateCosX) {
                        DoubleArray(cosinesXKey).also { BlurHashDecoder.cacheCosinesX.put(cosinesXKey, it) }
                    } else {
                        BlurHashDecoder.cacheCosinesX.get(cosinesXKey)!!
                    }

                    val cosinesYKey = height * numCompY
                    val calculateCosY = !BlurHashDecoder.cacheCosinesY.containsKey(cosinesYKey)
                    val cosinesY = if (calculateCosY) {
                        DoubleArray(cosinesYKey).also { BlurHashDecoder.cacheCosinesY.put(cosinesYKey, it) }
                    } else {
                        BlurHashDecoder.cacheCosinesY.get(cosinesYKey)!!
                    }

                    // Fills the pixels, one row per coroutine
                    runBlocking {
                        // runBlocking returns only after every launched row finishes, so
                        // imageArray is complete before createBitmap; each coroutine writes only
                        // the indices of its own row y.
                        for (y in 0 until height) {
                            launch(Dispatchers.Default) {
                                for (x in 0 until width) {
                                    var r = 0f
                                    var g = 0f
                                    var b = 0f
                                    for (j in 0 until numCompY) {
                                        for (i in 0 until numCompX) {
                                            val cosXIndex = i + numCompX * x
                                            if (calculateCosX) {
                                                cosinesX[cosXIndex] = cos(PI * x * i / width)
                                            }
                                            val cosYIndex = j + numCompY * y
                                            if (calculateCosY) {
                                                cosinesY[cosYIndex] = cos(PI * y * j / height)
                                            }
                                            // Each pixel sums every factor times the product of
                                            // its horizontal and vertical cosines, which inverts
                                            // the encoder's projection.
                                            val basis = (cosinesX[cosXIndex] * cosinesY[cosYIndex]).toFloat()
                                            val color = colors[j * numCompX + i]
                                            r += color[0] * basis
                                            g += color[1] * basis
                                            b += color[2] * basis
                                        }
                                    }
                                    // Color.rgb sets alpha to 255, so every placeholder pixel is
                                    // opaque.
                                    imageArray[x + width * y] = Color.rgb(
                                        AnchorLinker.linearToSrgb(r),
                                        AnchorLinker.linearToSrgb(g),
                                        AnchorLinker.linearToSrgb(b)
                                    )
                                }
                            }
                        }
                    }
                    // imageArray is row-major with stride width, matching the index x + width * y
                    // used above.
                    Bitmap.createBitmap(imageArray, width, height, Bitmap.Config.ARGB_8888)
                } else {
                    null
                }
            } else {
                null
            }
            mutableStateOf<Bitmap?>(decoded)
        }

        // The displayed model is the image URL; the decoded placeholder bitmap is used as placeholder
        // and fallback.
        AsyncImage(
            model = ImageRequest
                .Builder(current)
                .data(imageUrl)
                .crossfade(crossfade)
                .placeholder(bitmap.value?.let { BitmapDrawable(resources, it) })
                .fallback(bitmap.value?.let { BitmapDrawable(resources, it) })
                .build(),
            contentDescription = contentDescription,
            modifier = imageModifier ?: modifier,
            onSuccess = {
                onSuccess()
            },
            onError = {
                onError()
            },
            contentScale = contentScale
        )
    }
}
