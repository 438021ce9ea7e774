package tooltip

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * The tooltip's bubble: content in a rounded box of the style's colour, corner radius
 * (startPadding), content padding (shape), elevation (bottomPadding) and maximum width
 * (minHeight), with a tip of the style's width (topPadding) and height (endPadding) on the edge
 * facing the anchor, moved along it by tipPosition. placement lays the tip and the box out,
 * tipPlacement turns the tip toward the anchor.
 */
@Composable
fun TooltipContainer(
    placement: TooltipPlacement,
    style: PaddingState,
    tipPosition: TooltipOffset,
    tipPlacement: TooltipPlacement,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit
) {
    val color = style.backgroundColor.value
    val shape = RoundedCornerShape(style.StartPadding.dp)
    val tipWidth = style.TopPadding
    val tipHeight = style.EndPadding
    val toEnd = LocalLayoutDirection.current == LayoutDirection.Ltr
    val body = @Composable {
        Row(
            modifier
                .widthIn(max = style.minHeight.value)
                .shadow(style.bottomPadding.value, shape)
                .background(color, shape)
                .padding(style.shape.value),
            verticalAlignment = Alignment.CenterVertically,
            content = content
        )
    }
    when (placement) {
        TooltipPlacement.Bottom -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Tip(tipPlacement, color, Modifier.offset(x = tipPosition.x).size(tipWidth.dp, tipHeight.dp), toEnd)
            body()
        }
        TooltipPlacement.StartTooltipPlacement -> Row(verticalAlignment = Alignment.CenterVertically) {
            body()
            Tip(tipPlacement, color, Modifier.offset(y = tipPosition.y).size(tipHeight.dp, tipWidth.dp), toEnd)
        }
    }
}

/** A triangle pointing from the bubble toward the anchor of the given placement. */
@Composable
private fun Tip(placement: TooltipPlacement, color: androidx.compose.ui.graphics.Color, modifier: Modifier, toEnd: Boolean) {
    Canvas(modifier) {
        val points = when (placement) {
            TooltipPlacement.Bottom -> listOf(Offset(0f, size.height), Offset(size.width / 2, 0f), Offset(size.width, size.height))
            // The anchor lies after the bubble: to the right left-to-right, to the left otherwise.
            TooltipPlacement.StartTooltipPlacement -> if (toEnd) {
                listOf(Offset(0f, 0f), Offset(size.width, size.height / 2), Offset(0f, size.height))
            } else {
                listOf(Offset(size.width, 0f), Offset(0f, size.height / 2), Offset(size.width, size.height))
            }
        }
        val path = Path().apply {
            moveTo(points[0].x, points[0].y)
            points.drop(1).forEach { lineTo(it.x, it.y) }
            close()
        }
        drawPath(path, color)
    }
}
