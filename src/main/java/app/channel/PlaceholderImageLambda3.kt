package app.channel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter

val PlaceholderImageLambda3: @Composable () -> Painter = {
        // Passes the fixed Color.White, so no theme value is read here.
        remember { ColorPainter(Color.White) }
}
