package loading

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.animation.LoadingAnimation

/** The loading animation in the middle of the space the search results take. */
@Composable
fun ConnectionsSearchLoading(modifier: Modifier = Modifier) {
    Box(modifier, contentAlignment = Alignment.Center) { LoadingAnimation() }
}
