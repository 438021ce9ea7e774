package app.channel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import ui.theme.LocalEveColors

/** A plain painter in the theme's gray585858, the channel picture's loading stand-in. */
val ImageLoaderLambda3: @Composable () -> Painter = {
        val color = LocalEveColors.current.getGray585858()
        remember(color) { ColorPainter(color) }
}
