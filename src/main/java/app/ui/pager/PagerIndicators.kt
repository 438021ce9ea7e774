/*
 * Draws a row of page indicator shapes with one highlighted shape that slides over them as a
 * Compose pager scrolls. A background row lays out one inactive shape per page. A box of the same
 * size sits on top and is shifted sideways in an offset lambda that reads the pager's current page
 * and offset fraction. Width, height and spacing are floats read as dp.
 */
package app.ui.pager

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.pager.PagerState

@Composable
fun PagerIndicator(
    pageCount: Int,
    pagerState: PagerState,
    modifier: Modifier = Modifier,
    activeColor: Color = LocalContentColor.current.copy(alpha = LocalContentAlpha.current),
    inactiveColor: Color = activeColor.copy(alpha = ContentAlpha.disabled),
    width: Float = 8f,
    height: Float = width,
    spacing: Float = width,
    shape: Shape = CircleShape,
)  {
    // Pixel sizes used to move the active indicator
    val indicatorWidthPx = LocalDensity.current.run { width.dp.roundToPx() }
    // Both sizes are rounded to whole pixels, so one step of the active shape is width plus
    // spacing, which tracks the Row's spacedBy gap. For example, 8dp at density 2 gives 16 px
    // each, a 32 px step.
    val spacingPx = LocalDensity.current.run { spacing.dp.roundToPx() }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.CenterStart,
    ) {
        // Inactive Indicators (background row of "ovals")
        Row(
            horizontalArrangement = Arrangement.spacedBy(spacing.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Built once and reused for every inactive shape, since they all share the same size,
            // color and shape.
            val indicatorModifier = Modifier
                .size(width.dp, height.dp)
                .background(
                    color = inactiveColor,
                    shape = shape
                )
            repeat(pageCount) {
                Box(
                    modifier = indicatorModifier
                )
            }
        }

        // Active Indicator (single "oval" that offsets itself)
        Box(
            modifier = Modifier
                .offset {
                    // Taking the page modulo pageCount keeps a larger or looping page index inside
                    // the indicator range. Adding the fraction makes the shape glide between dots:
                    // page 5 of 4 with fraction 0.3 gives 1.3.
                    val page = (pagerState.currentPage % pageCount) + pagerState.currentPageOffsetFraction
                    val lastPosition = (pageCount - 1).coerceAtLeast(0)
                    // The clamp keeps overscroll on the first or last page inside the row; with 4
                    // pages, 3.4 becomes 3.
                    val offsetPosition = page.coerceIn(0f, lastPosition.toFloat())
                    // Reading pager state inside the offset lambda means scrolling only redoes
                    // placement. The result is truncated, so 32 px × 1.3 = 41.6 becomes 41.
                    IntOffset(
                        x = ((spacingPx + indicatorWidthPx) * offsetPosition).toInt(),
                        y = 0
                    )
                }
                .size(width.dp, height.dp)
                .background(
                    color = activeColor,
                    shape = shape
                )
        )
    }
}
