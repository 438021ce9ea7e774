package app.ui.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.zalroria.coto.ui.compositions.cards.CardComposables

/**
 * Holds arguments so CardComposables.showSheet renders on invoke; label is passed as
 * contentDescription.
 */
class CardContentWrapper(
    private val iconRes: Int,
    private val modifier: Modifier,
    private val width: Float,
    private val color: Color,
    private val label: String,
    private val onClick: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // width goes to size and color to textColor.
        CardComposables.showSheet(
            onClick = onClick,
            trailingIcon = iconRes,
            contentDescription = label,
            modifier = modifier,
            size = width.dp,
            textColor = color
        )
    }
}
