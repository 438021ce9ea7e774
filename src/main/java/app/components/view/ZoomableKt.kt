/*
 * Wraps content in a box whose scale and x/y offset are held in three remembered animatables that
 * a graphics layer reads when drawing. Each transform-gesture event launches ZoomAnimation in the
 * remembered coroutine scope with the gesture's pan and zoom, the limits, the enabled flag and a
 * shared job reference. A double tap launches ZoomableCoroutine on the same three animatables.
 * Background and clip sit before the graphics layer in the modifier chain, so the transform does
 * not move or resize them.
 */
package app.components.view

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.graphics.Color
import keyverify.backgroundWithDefaultShape
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.Unit
import kotlin.jvm.internal.Ref

/**
 * A box whose [content] can be scaled and moved with transform gestures and that reacts to double taps.
 *
 * [backgroundColor] and [shape] are applied before the gesture handlers; scale and offset are
 * applied through a graphics layer. [maxScale], [minScale] and [enabled] are handed to the
 * transform animation.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun Zoomable(
    modifier: Modifier = Modifier,
    maxScale: Float = 4f,
    minScale: Float = 0.7f,
    enabled: Boolean = true,
    backgroundColor: Color = Color.Transparent,
    shape: Shape = RectangleShape,
    content: @Composable () -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    // Scale 1 with zero offsets is the identity transform, so content first draws at its normal
    // size and position.
    val scale = remember { Animatable(1f) }
    val offsetX = remember { Animatable(0f) }
    val offsetY = remember { Animatable(0f) }
    // Job of the running transform animation, shared between gesture callbacks
    val zoomJob = Ref.ObjectRef<Job?>()

    // Because the clip comes before the graphics layer, content zoomed past the box's bounds is
    // cut off at the given shape.
    val baseModifier = backgroundWithDefaultShape(modifier, backgroundColor).clip(shape)

    val boxModifier = baseModifier
        .combinedClickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = ZoomableClickLambda,
            onDoubleClick = {
                coroutineScope.launch {
                    // Gets only the animatables, not the scale limits or the shared job.
                    ZoomableCoroutine(scale, offsetX, offsetY)
                }
            }
        )
        .pointerInput(Unit) {
            // The callback's centroid and rotation arguments are ignored; only pan and zoom reach
            // the animation.
            detectTransformGestures(false) { _, pan, zoom, _ ->
                coroutineScope.launch {
                    // One coroutine starts per gesture event, so several can run at once and share
                    // zoomJob.
                    ZoomAnimation(
                        scale = scale,
                        zoomFactor = zoom,
                        offsetX = offsetX,
                        pan = pan,
                        offsetY = offsetY,
                        centroidSet = enabled,
                        zoomJob = zoomJob,
                        maxScale = maxScale,
                        minScale = minScale
                    )
                }
            }
        }
        .graphicsLayer(
            scaleX = scale.value,
            scaleY = scale.value,
            translationX = offsetX.value,
            translationY = offsetY.value
        )

    Box(modifier = boxModifier) {
        content()
    }
}
