/*
 * Layout and coroutine helpers. They draw a centered, ellipsized caption, find a layout's root and
 * its bounds in parent or root space, and name marker symbols. There is also a variant of
 * awaitClose that runs a cleanup block, and a function that interleaves two strings character by
 * character.
 */
package ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.suspendCancellableCoroutine
import ui.theme.EveColors
import ui.theme.LocalTypography

@Composable
public fun showTitle(
    maxLines: Int = 1,
    color: Color = EveColors.defaultScheme.current.getGray828282(),
    modifier: Modifier = Modifier,
    title: String
) {
    Text(
        text = title,
        modifier = modifier,
        color = color,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
        style = LocalTypography.current.caption
    )
}

/**
 * Follows parentLayoutCoordinates upward until it is null. The last node reached is the root,
 * which may be this node itself.
 */
public fun LayoutCoordinates.getRootLayout(): LayoutCoordinates {
    var root = this
    while (root.parentLayoutCoordinates != null) {
        root = root.parentLayoutCoordinates!!
    }
    return root
}

/**
 * Returns the clipped bounds in the parent's space. Without a parent, it uses a rect at the origin
 * of this node's own size, so a 100 by 40 node gives (0, 0, 100, 40).
 */
public fun LayoutCoordinates.getContentSize(): Rect {
    return parentLayoutCoordinates?.localBoundingBoxOf(this, true)
        ?: androidx.compose.ui.geometry.Rect(
            0f, 0f, size.width.toFloat(),
            size.height.toFloat()
        )
}


/**
 * Returns the clipped bounds of this node in the root's coordinate space.
 */
public fun LayoutCoordinates.getRootSize(): Rect {
    return getRootLayout().localBoundingBoxOf(this, true)
}

/** A named marker value (the coroutines library's own Symbol is internal to it). */
internal class Symbol(val symbol: String) {
    override fun toString() = "<$symbol>"
}

internal val removedTask = Symbol("REMOVED_TASK")

internal val closedEmpty = Symbol("CLOSED_EMPTY")



/**
 * The check fails unless the caller runs in the producer's own Job. The call suspends until the
 * channel closes, and the finally block runs even when the coroutine is cancelled.
 */
public suspend fun kotlinx.coroutines.channels.ProducerScope<*>.awaitClose2(block: () -> Unit) {
    check(kotlin.coroutines.coroutineContext[Job] === this) {
        "awaitClose() can only be invoked from the producer context"
    }
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            invokeOnClose {
                cont.resume(Unit)
            }
        }
    } finally {
        block()
    }
}

internal val orientationAttrs = intArrayOf(android.R.attr.orientation)


public fun interleave(initial: String, seed: String): String {
    val seedSizeDiff = initial.length - seed.length
    // initial must be equal in length to seed or exactly one longer. Any other difference throws
    // IllegalArgumentException.
    require(seedSizeDiff in 0..1) { "Invalid input received" }
    val length = initial.length + seed.length
    val interleaved = StringBuilder(length)
    // Characters alternate, starting with initial. For example, "ace" and "bd" give "abcde".
    for (index in initial.indices) {
        interleaved.append(initial[index])
        if (seed.length > index) {
            interleaved.append(seed[index])
        }
    }
    return interleaved.toString()
}
fun LayoutCoordinates.getLongKey(): Offset {
    // Returns the local origin mapped to root coordinates.
    return localToRoot(Offset.Zero)
}
