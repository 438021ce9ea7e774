package loading

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.animation.LottieRawAnimation
import world.eve.coto.R

/** The app's loader: the looping loading animation, centred in the space it is given. */
@Composable
fun LoadingIndicator(modifier: Modifier = Modifier, size: Int = 80) {
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        LottieRawAnimation(modifier = Modifier.size(size.dp), rawRes = R.raw.loading)
    }
}

/** The loader over a dimmed screen that takes the touches meant for what lies below it. */
@Composable
fun LoadingOverlay(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.3f))
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {},
        contentAlignment = Alignment.Center
    ) {
        LottieRawAnimation(modifier = Modifier.size(80.dp), rawRes = R.raw.loading)
    }
}
