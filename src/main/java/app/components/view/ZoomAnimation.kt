/*
 * Applies one gesture step to shared scale and offset animatables by scaling within bounds and
 * panning only while zoomed past 1x. When centroidSet is true, it replaces any pending reset with
 * one that snaps the view back to its default if the zoom has dropped below 1x.
 */
package app.components.view

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun CoroutineScope.ZoomAnimation(
    scale: Animatable<Float, AnimationVector1D>,
    zoomFactor: Float,
    offsetX: Animatable<Float, AnimationVector1D>,
    pan: Offset,
    offsetY: Animatable<Float, AnimationVector1D>,
    centroidSet: Boolean,
    zoomJob: Ref.ObjectRef<Job?>,
    minScale: Float,
    maxScale: Float,
): Unit {
    val newScale =
        if ((scale.value <= maxScale && zoomFactor > 1f) || (scale.value >= minScale && zoomFactor < 1f)) {
            (scale.value * zoomFactor).coerceIn(minScale, maxScale)
        } else {
            scale.value
        }
    scale.snapTo(newScale)

    if (scale.value > 1f) {
        offsetX.snapTo(offsetX.value + pan.x)
        offsetY.snapTo(offsetY.value + pan.y)
    }

    if (centroidSet) {
        // Cancelling first leaves only the newest reset pending.
        zoomJob.element?.cancel()
        zoomJob.element = launch {
            ResetAfterDelay(scale, offsetX, offsetY)
        }
    }
}

// Animates back to the default scale and position when zoomed out below 1x.
private suspend fun CoroutineScope.ResetAfterDelay(
    scale: Animatable<Float, AnimationVector1D>,
    offsetX: Animatable<Float, AnimationVector1D>,
    offsetY: Animatable<Float, AnimationVector1D>
) {
    delay(150)
    // Read after the delay, so it sees the scale left by any later gesture steps.
    if (scale.value < 1f) {
        // Separate launches let the scale and both offsets animate at the same time.
        launch { ResetScale(scale) }
        launch { ResetOffsetX(offsetX) }
        launch { ResetOffsetY(offsetY) }
    }
}

private suspend fun ResetScale(scale: Animatable<Float, AnimationVector1D>) {
    scale.animateTo(1f)
}

private suspend fun ResetOffsetX(offsetX: Animatable<Float, AnimationVector1D>) {
    offsetX.animateTo(0f)
}

private suspend fun ResetOffsetY(offsetY: Animatable<Float, AnimationVector1D>) {
    offsetY.animateTo(0f)
}
