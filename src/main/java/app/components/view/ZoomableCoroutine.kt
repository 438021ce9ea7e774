/*
 * Toggles zoom after a 150ms pause: at scale 2 or above it animates scale back to 1 and both
 * offsets to 0 in parallel, and otherwise it animates scale to 3. The animations are launched in
 * the receiver scope, so the call returns without waiting for them.
 */
package app.components.view

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun CoroutineScope.ZoomableCoroutine(
    scaleAnim: Animatable<Float, AnimationVector1D>,
    offsetXAnim: Animatable<Float, AnimationVector1D>,
    offsetYAnim: Animatable<Float, AnimationVector1D>
) {
    delay(150L)
    // Example: scale 2.5 resets, while scale 1.8 zooms to 3, so the next call then resets.
    if (scaleAnim.value >= 2f) {
        launch { ResetScaleCoroutine(scaleAnim) }
        launch { ResetOffsetXCoroutine(offsetXAnim) }
        launch { ResetOffsetYCoroutine(offsetYAnim) }
    } else {
        launch { ZoomInCoroutine(scaleAnim) }
    }
}

suspend fun ResetScaleCoroutine(
    scaleAnim: Animatable<Float, AnimationVector1D>
) = scaleAnim.animateTo(1f)

suspend fun ResetOffsetXCoroutine(
    offsetXAnim: Animatable<Float, AnimationVector1D>
) = offsetXAnim.animateTo(0f)

suspend fun ResetOffsetYCoroutine(
    offsetYAnim: Animatable<Float, AnimationVector1D>
) = offsetYAnim.animateTo(0f)

suspend fun ZoomInCoroutine(
    scaleAnim: Animatable<Float, AnimationVector1D>
) = scaleAnim.animateTo(3f)
