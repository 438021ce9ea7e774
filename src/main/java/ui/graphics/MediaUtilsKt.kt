package ui.graphics

import android.content.Context
import android.text.TextPaint
import androidx.compose.ui.Modifier as h_2
import androidx.compose.ui.graphics.DefaultShadowColor
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape as m1_2
import androidx.compose.ui.graphics.graphicsLayer
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor as o_2
import com.google.android.exoplayer2.upstream.cache.SimpleCache as r_2
import java.io.File
import kotlin.math.roundToInt
import kotlin.time.DurationUnit as c_2
import kotlin.time.toTimeUnit
import timber.log.Timber
import world.eve.coto.R

var simpleCache: r_2? = null
var cacheDatabase: StandaloneDatabaseProvider? = null

val cardViewAttributes = intArrayOf(android.R.attr.minWidth, android.R.attr.minHeight, R.attr.cardBackgroundColor, R.attr.cardCornerRadius, R.attr.cardElevation, R.attr.cardMaxElevation, R.attr.cardPreventCornerOverlap, R.attr.cardUseCompatPadding, R.attr.contentPadding, R.attr.contentPaddingBottom, R.attr.contentPaddingLeft, R.attr.contentPaddingRight, R.attr.contentPaddingTop)


fun getSimpleCache(context: Context): r_2 {
    Timber.i("getSimpleCache")
    // Builds the cache on the first call and reuses that same instance afterwards.
    return simpleCache ?: run {
        val file = File(context.cacheDir, "video")
        val cache = r_2(
            file, o_2(),
            StandaloneDatabaseProvider(context)
        )
        simpleCache = cache
        cache
    }
}

/**
 * Wraps into 0..65535, and the second modulo fixes negative remainders: -1 % 65536 = -1, then (-1
 * + 65536) % 65536 = 65535.
 */
fun Int.toUnsignedShort() : Int = ((this % 65536) + 65536) % 65536

fun TextPaint.setTextAlpha(alpha: Float) {
    // NaN leaves the paint's current alpha untouched.
    if (!alpha.isNaN()) setAlpha((alpha.coerceIn(0f, 1f) * 255).roundToInt())
}

// Bits of mask: 2 = default shape, 4 = clip when elevated, 8 / 0x10 = default ambient / spot color.
fun h_2.shadow(
    elevation: Float,
    shape: m1_2,
    mask: Int
): h_2 {
    val layerShape = if ((mask and 2) != 0) RectangleShape else shape
    val clip = (mask and 4) != 0 && elevation.compareTo(0f) > 0
    val ambientColor = if ((mask and 8) != 0) DefaultShadowColor.value.toLong() else 0L
    val spotColor = if ((mask and 0x10) != 0) DefaultShadowColor.value.toLong() else 0L
    // Clip already requires positive elevation, so a zero or negative elevation returns the
    // modifier unchanged and adds no layer.
    return if (elevation.compareTo(0f) > 0 || clip) {
        this.then(
            h_2.graphicsLayer(
                ShadowGraphicsLayerBlock(elevation, layerShape, clip, ambientColor, spotColor),
            )
        )
    } else {
        this
    }
}

// Encoded durations: nanoseconds shifted left by one, or milliseconds shifted left with the low bit set.
fun Int.intToDuration(unit: c_2): Long {
    // Any Int count of a unit up to seconds fits in nanoseconds, so no range check is needed.
    return if (unit <= c_2.SECONDS) c_2.NANOSECONDS.toTimeUnit().convert(toLong(), unit.toTimeUnit()) shl 1
    else toLong().longToDuration(unit)
}

fun Long.longToDuration(unit: c_2): Long {
    val maxNanos = unit.toTimeUnit().convert(4611686018426999999L, c_2.NANOSECONDS.toTimeUnit())
    // Beyond the nanosecond limit, precision drops to milliseconds, clamped and marked by the low
    // bit.
    return if (this in -maxNanos..maxNanos) c_2.NANOSECONDS.toTimeUnit().convert(this, unit.toTimeUnit()) shl 1
    else (c_2.MILLISECONDS.toTimeUnit().convert(this, unit.toTimeUnit()).coerceIn(-4611686018427387903L, 4611686018427387903L) shl 1) + 1L
}
