/*
 * Gathers unrelated top-level helpers: marker symbols and Empty wrappers for mutex lock states, a
 * factory for an unlocked MutexImpl, border modifiers, a text layout builder, a remembered corner
 * shape and a size shrink. The solid-color border form wraps its color in SolidColor and delegates
 * to c, which attaches a BorderModifierNodeElement through composed. The helpers share no mutable
 * state.
 */
@file:JvmName("r_2")

package kotlin.jvm.internal

import android.text.BoringLayout
import android.text.Layout
import android.text.TextUtils
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.BorderModifierNodeElement
import bundle.BundleSupport
import app.compat.BoringLayoutCompat
import compat.StaticLayoutCompat
import corners.RoundedCorners
import geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import kotlinx.coroutines.internal.Symbol
import kotlinx.coroutines.sync.Empty
import kotlinx.coroutines.sync.MutexImpl
import modifier.Modifier
import modifier.composed
import shape.BorderShape
import sizes.sizeOf
import text.TextLayoutPaint
import kotlin.math.max
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width

/**
 * Marker symbol named LOCKED; d wraps it in an Empty state.
 */
@JvmField
val b = Symbol("LOCKED")

/**
 * Marker symbol named UNLOCKED; e wraps it in an Empty state.
 */
@JvmField
val c = Symbol("UNLOCKED")

/** Empty state holding [c]. */
@JvmField
val e = Empty(c)

/**
 * Marker symbol named UNLOCK_FAIL, with no Empty wrapper here.
 */
@JvmField
val a = Symbol("UNLOCK_FAIL")

/** Empty state holding [b]. */
@JvmField
val d = Empty(b)

/**
 * Creates a new mutex that is not locked.
 */
fun a(): MutexImpl = MutexImpl(false)

/**
 * Adds a border of [borderWidth] in the solid [borderColor], outlined by [shape].
 */
fun Modifier.b(borderWidth: Float, borderColor: Long, shape: BorderShape): Modifier =
    c(borderWidth, this, SolidColor(borderColor), shape)

/**
 * Adds a border of [borderWidth] painted with [brush], outlined by [shape].
 */
fun c(
    borderWidth: Float,
    modifier: Modifier,
    brush: Brush,
    shape: Shape
): Modifier =
    modifier.composed(NoInspectorInfo, BorderModifierNodeElement(borderWidth, brush, shape))

/**
 * Both branches fix line spacing at a multiplier of 1 and an addition of 0, so no extra leading is
 * added, and width is passed on as outerWidth.
 */
inline fun d(
    text: CharSequence,
    paint: TextLayoutPaint,
    width: Int,
    fm: BoringLayout.Metrics?,
    align: Layout.Alignment,
    includepad: Boolean,
    fallbackline: Boolean,
    ellipsize: TextUtils.TruncateAt?,
    ellipsizedWidth: Int
): BoringLayout {
    // Negative widths throw IllegalArgumentException before any layout is built; zero passes.
    require(width >= 0)
    require(ellipsizedWidth >= 0)
    // Only the static builder receives fallbackline; on the other branch that argument has no
    // effect.
    return if (BundleSupport.isBundle()) {
        StaticLayoutCompat.build(
            text = text,
            paint = paint,
            outerWidth = width,
            align = align,
            spacingMult = 1f,
            spacingAdd = 0f,
            metrics = fm,
            includePad = includepad,
            fallbackLineSpacing = fallbackline,
            ellipsize = ellipsize,
            ellipsizedWidth = ellipsizedWidth,
        )
    } else {
        BoringLayoutCompat.build(
            text = text,
            paint = paint,
            outerWidth = width,
            align = align,
            spacingMult = 1f,
            spacingAdd = 0f,
            metrics = fm,
            includePad = includepad,
            ellipsize = ellipsize,
            ellipsizedWidth = ellipsizedWidth,
        )
    }
}

/**
 * Remembers one RoundedCorners instance so recompositions reuse it instead of allocating a new
 * shape.
 */
@Composable
fun e(): RoundedCorners {
    // The top corners differ (6 dp start, 12 dp end), while both bottom corners use 8 dp.
    val topStart = 6.dp
    val topEnd = 12.dp
    val bottomStart = 8.dp
    val bottomEnd = 8.dp
    // The keys are constants, so the cached shape is never rebuilt while this call stays in the
    // composition.
    return remember(topStart, topEnd, bottomStart, bottomEnd) {
        RoundedCorners(topStart, topEnd, bottomStart, bottomEnd)
    }
}

/**
 * Returns [size] with each dimension reduced by [min], but never below zero.
 */
fun f(min: Float, size: Size) = sizeOf(
    width = max(0f, size.width - min),
    height = max(0f, size.height - min),
)
