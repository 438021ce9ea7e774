/*
 * Plays the lazy-loading Lottie raw resource on an endless loop, sized as a square from one dp
 * value and cropped by default.
 */
package app.ui.animation

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import world.eve.coto.R

@Composable
fun LazyLoadingAnimation(
    modifier: Modifier = Modifier,
    height: Int = 240,
    contentScale: ContentScale = ContentScale.Crop
) {
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.lazy_loading))

    // size() sets both width and height from one value, so the default height of 240 gives a 240
    // by 240 dp box and any aspect ratio comes from contentScale cropping.
    LottieAnimation(
        modifier = modifier.size(height.dp),
        composition = composition,
        iterations = LottieConstants.IterateForever,
        contentScale = contentScale
    )
}
