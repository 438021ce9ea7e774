/*
 * Helpers for media and drawing code. They provide a lazily built ExoPlayer video cache on disk,
 * 16-bit wrapping, text alpha, a shadow modifier that turns a bit mask into a
 * ShadowGraphicsLayerBlock, and encoders that pack a duration into one Long.
 */
package ui.graphics

import android.content.Context
import android.text.TextPaint
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.DefaultShadowColor
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File
import kotlin.math.roundToInt
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit
import timber.log.Timber
import world.eve.coto.R

var simpleCache: SimpleCache? = null
var cacheDatabase: StandaloneDatabaseProvider? = null

val cardViewAttributes = intArrayOf(android.R.attr.minWidth, android.R.attr.minHeight, R.attr.cardBackgroundColor, R.attr.cardCornerRadius, R.attr.cardElevation, R.attr.cardMaxElevation, R.attr.cardPreventCornerOverlap, R.attr.cardUseCompatPadding, R.attr.contentPadding, R.attr.contentPaddingBottom, R.attr.contentPaddingLeft, R.attr.contentPaddingRight, R.attr.contentPaddingTop)


fun getSimpleCache(context: Context): SimpleCache {
    Timber.i("getSimpleCache")
    // Reuses the stored cache if there is one. Otherwise it builds a cache in the app cache's
    // video folder with NoOpCacheEvictor, so no entry is evicted, and stores it so that later
    // calls get the same instance.
    return simpleCache ?: run {
        val file = File(context.cacheDir, "video")
        val cache = SimpleCache(
            file, NoOpCacheEvictor(),
            StandaloneDatabaseProvider(context)
        )
        simpleCache = cache
        cache
    }
}

/**
 * The double modulo lifts negative values into 0..65535, so -1 gives 65535 and 70000 gives 4464.
 */
fun Int.toUnsignedShort() : Int = ((this % 65536) + 65536) % 65536

fun TextPaint.setTextAlpha(alpha: Float) {
    // NaN leaves the paint unchanged, and other values are clamped and scaled, so 0.5 gives 128.
    if (!alpha.isNaN()) setAlpha((alpha.coerceIn(0f, 1f) * 255).roundToInt())
}

// Bits of mask: 2 = default shape, 4 = clip when elevated, 8 / 0x10 = default ambient / spot color.
fun Modifier.shadow(
    elevation: Float,
    shape: Shape,
    mask: Int
): Modifier {
    val layerShape = if ((mask and 2) != 0) RectangleShape else shape
    // Clipping needs both bit 4 and an elevation that compares above zero.
    val clip = (mask and 4) != 0 && elevation.compareTo(0f) > 0
    val ambientColor = if ((mask and 8) != 0) DefaultShadowColor.value.toLong() else 0L
    val spotColor = if ((mask and 0x10) != 0) DefaultShadowColor.value.toLong() else 0L
    return if (elevation.compareTo(0f) > 0 || clip) {
        this.then(
            Modifier.graphicsLayer(
                ShadowGraphicsLayerBlock(elevation, layerShape, clip, ambientColor, spotColor),
            )
        )
    } else {
        this
    }
}

// Encoded durations: nanoseconds shifted left by one, or milliseconds shifted left with the low bit set.
fun Int.intToDuration(unit: DurationUnit): Long {
    // Units up to seconds become nanoseconds, shifted so the low bit is 0, and 3 seconds gives
    // 6000000000. Larger units go through the range check in longToDuration.
    return if (unit <= DurationUnit.SECONDS) DurationUnit.NANOSECONDS.toTimeUnit().convert(toLong(), unit.toTimeUnit()) shl 1
    else toLong().longToDuration(unit)
}

fun Long.longToDuration(unit: DurationUnit): Long {
    // The largest count of this unit whose nanosecond value fits the encoding, which for days is
    // 53375.
    val maxNanos = unit.toTimeUnit().convert(4611686018426999999L, DurationUnit.NANOSECONDS.toTimeUnit())
    // Values beyond the range are stored as clamped milliseconds with the low bit set, so 100000
    // days gives 17280000000001.
    return if (this in -maxNanos..maxNanos) DurationUnit.NANOSECONDS.toTimeUnit().convert(this, unit.toTimeUnit()) shl 1
    else (DurationUnit.MILLISECONDS.toTimeUnit().convert(this, unit.toTimeUnit()).coerceIn(-4611686018427387903L, 4611686018427387903L) shl 1) + 1L
}
