package ui.graphics

import android.content.Context
import android.text.TextPaint
import androidx.compose.ui.platform.z1_2
import androidx.lifecycle.j1_2
import app.ui.c1_2
import c2.h_2
import cv.a_2
import d20.c_2
import d6.i0_2
import h2.h1_2
import h2.m1_2
import h2.x0
import hu.o_2
import hu.r_2
import java.io.File
import timber.log.Timber
import world.eve.coto.R

var simpleCache: r_2? = null
var cacheDatabase: l2.c_2? = null

val cardViewAttributes = intArrayOf(android.R.attr.minWidth, android.R.attr.minHeight, R.attr.cardBackgroundColor, R.attr.cardCornerRadius, R.attr.cardElevation, R.attr.cardMaxElevation, R.attr.cardPreventCornerOverlap, R.attr.cardUseCompatPadding, R.attr.contentPadding, R.attr.contentPaddingBottom, R.attr.contentPaddingLeft, R.attr.contentPaddingRight, R.attr.contentPaddingTop)


fun getSimpleCache(context: Context): r_2 {
    Timber.i("getSimpleCache")
    // Builds the cache on the first call and reuses that same instance afterwards.
    return simpleCache ?: run {
        val file = File(context.cacheDir, "video")
        val cache = r_2(
            file, o_2(),
            js.c_2(context)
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
    if (!alpha.isNaN()) setAlpha(a_2.n(j1_2.e(alpha, 0f, 1f) * 255))
}

// Bits of mask: 2 = default shape, 4 = clip when elevated, 8 / 0x10 = default ambient / spot color.
fun h_2.shadow(
    elevation: Float,
    shape: m1_2,
    mask: Int
): h_2 {
    val layerShape = if ((mask and 2) != 0) h1_2.a else shape
    val clip = (mask and 4) != 0 && elevation.compareTo(0f) > 0
    val ambientColor = if ((mask and 8) != 0) x0.a else 0L
    val spotColor = if ((mask and 0x10) != 0) x0.a else 0L
    // Clip already requires positive elevation, so a zero or negative elevation returns the
    // modifier unchanged and adds no layer.
    return if (elevation.compareTo(0f) > 0 || clip) {
        z1_2.a(
            this,
            i0_2.f(
                h_2.a_2.a,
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
    return if (unit <= c_2.SECONDS) c1_2.c(toLong(), unit, c_2.NANOSECONDS) shl 1
    else toLong().longToDuration(unit)
}

fun Long.longToDuration(unit: c_2): Long {
    val maxNanos = c1_2.c(4611686018426999999L, c_2.NANOSECONDS, unit)
    // Beyond the nanosecond limit, precision drops to milliseconds, clamped and marked by the low
    // bit.
    return if (this in -maxNanos..maxNanos) c1_2.c(this, unit, c_2.NANOSECONDS) shl 1
    else (j1_2.h(c_2.MILLISECONDS.a.convert(this, unit.a), -4611686018427387903L, 4611686018427387903L) shl 1) + 1L
}
