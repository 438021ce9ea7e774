package app.feed.mediapost

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** Holds a media view's controls at the bottom centre of the area the modifier gives. */
@Composable
fun ControlsContainer(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Box(modifier = modifier, contentAlignment = Alignment.BottomCenter) {
        content()
    }
}
