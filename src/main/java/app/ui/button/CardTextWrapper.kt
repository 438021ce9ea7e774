/*
 * Holds icon button arguments and passes them on to IconButtonContent when invoked.
 */
package app.ui.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class CardTextWrapper(
    private val label: String,
    private val iconRes: Int,
    private val onClick: () -> Unit,
    private val modifier: Modifier,
    private val width: Float,
    private val color: Color
) {
    @Composable
    operator fun invoke() {
        // width is a plain Float turned into dp, so 40f becomes 40.dp. label becomes the content
        // description.
        IconButtonContent(
            size = width.dp,
            iconRes = iconRes,
            modifier = modifier,
            contentDescription = label,
            onClick = onClick,
            color = color
        )
    }
}
