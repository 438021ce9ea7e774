/*
 * General Lottie player for any raw resource, with caller-chosen repeat count, scaling and
 * playback speed, defaulting to the looping loading animation.
 */
package app.ui.animation

import androidx.annotation.RawRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import world.eve.coto.R

@Composable
fun LottieRawAnimation(
    modifier: Modifier = Modifier,
    @RawRes rawRes:Int = R.raw.loading,
    iterations:Int = LottieConstants.IterateForever,
    contentScale: ContentScale = ContentScale.Fit,
    speed:Float = 1f,
    @RawRes rawResId: Int = rawRes,
    @RawRes resId: Int = rawResId,
    numberOfIterations: Int = iterations
) {
    // rawResId, resId and numberOfIterations are the names other callers give rawRes and iterations.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(resId))

    // Only resId and numberOfIterations reach the player, and each default falls back along its
    // chain. Passing only rawRes = X makes resId X, while an explicit resId overrides both
    // rawResId and rawRes.
    LottieAnimation(
        modifier = modifier,
        composition = composition,
        iterations = numberOfIterations,
        contentScale = contentScale,
        speed = speed
    )
}
