/*
 * Shows a placeholder screen: a full-size column, pushed 120 dp down from the top, holds one
 * Lottie animation from a raw resource. The animation is centred horizontally, runs with a single
 * iteration and is scaled to fit a box of the given height, 250 dp unless the caller passes
 * another.
 */
package app.support

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.animation.LottieRawAnimation
import world.eve.coto.R

@Composable
fun ComingSoonContent(modifier: Modifier = Modifier, height: Dp = 250.dp) {
    // The caller's modifier comes first, so fillMaxSize and the top padding are added after
    // whatever size or padding the caller already set.
    val padded = modifier.fillMaxSize().padding(top = 120.dp)
    Column(modifier = padded, horizontalAlignment = Alignment.CenterHorizontally) {
        LottieRawAnimation(
            modifier = Modifier.height(height).align(Alignment.CenterHorizontally),
            rawRes = R.raw.coming_soon,
            iterations = 1,
            contentScale = ContentScale.Fit
        )
    }
}
