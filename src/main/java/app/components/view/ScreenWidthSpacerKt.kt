package app.components.view

import ui.theme.EveColors
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ui.theme.EveColorScheme

/**
 * The default width is the screen width minus 48dp, shared across columns; a 360dp screen with 3
 * columns gives 104dp. Width, height and radius are plain floats read as dp.
 */
@Composable
fun ScreenWidthSpacer(
    // passed in to allow chaining with alignments & such
    modifier: Modifier = Modifier,
    // allows splitting views across screen width
    columns: Int = 3,
    width: Float = (LocalConfiguration.current.screenWidthDp - 48).toFloat() / columns,
    height: Float = 4f,
    cornerRadius: Float = 4f,
    // allow custom colors
    color: Color = EveColors.defaultScheme.current.getViolet7E06FC()
) {
    Divider (
        // Allows external chaining
        modifier = modifier
            // set width & height
            .size(width.dp, height.dp)
            // round the corners
            .clip(RoundedCornerShape(cornerRadius.dp)),
        // set color
        color = color
    )
}
