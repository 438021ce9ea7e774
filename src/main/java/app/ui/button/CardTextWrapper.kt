package app.ui.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Like CardContentWrapper but renders IconButtonContent; constructor order differs, so pass
 * arguments by name.
 */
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
        IconButtonContent(
            modifierX = width,
            icon = iconRes,
            modifier = modifier,
            label = label,
            onClick = onClick,
            fabColor = color
        )
    }
}
