package ui3

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import ui.theme.LocalTypography

/** The small caption line under a card's name (role title, mutual count or description). */
object TextUtils {
    @Composable
    fun showTitle(title: String, iconColor: Color, maxLines: Int, modifier: Modifier = Modifier) {
        Text(
            text = title,
            modifier = modifier,
            color = iconColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = maxLines,
            style = LocalTypography.current.caption,
        )
    }
}
