package app.components.view

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import app.ui.modifier.clickableWith

/**
 * Click handling that ignores clicks arriving within [intervalMillis] of the last accepted one.
 */
class ThrottledClickModifier(
    private val intervalMillis: Long,

    private val onClick: () -> Unit
) : (Modifier, Composer, Int) -> Modifier {

    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        composer.startReplaceableGroup(1717517192)

        composer.startReplaceableGroup(-492369756)
        // Remembered, so the same interaction source survives recomposition.
        var interactionSource = composer.rememberedValue()
        if (interactionSource === Composer.Empty) {
            interactionSource = MutableInteractionSource()
            composer.updateRememberedValue(interactionSource)
        }
        composer.endReplaceableGroup()

        composer.startReplaceableGroup(-492369756)
        // Starting at 0 lets the first click pass the interval check.
        var lastClickTimeState = composer.rememberedValue()
        if (lastClickTimeState === Composer.Empty) {
            lastClickTimeState = mutableStateOf(0L)
            composer.updateRememberedValue(lastClickTimeState)
        }
        composer.endReplaceableGroup()
        val lastClickTime = lastClickTimeState as MutableState<Long>

        composer.startReplaceableGroup(1618982084)
        // The click lambda is rebuilt when the state, the interval or onClick changes, so it does
        // not call a stale onClick.
        val invalid = composer.changed(lastClickTime) or
            composer.changed(intervalMillis) or
            composer.changed(onClick)
        var throttledClick = composer.rememberedValue()
        if (invalid || throttledClick === Composer.Empty) {
            throttledClick = {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime.value >= intervalMillis) {
                    lastClickTime.value = currentTime
                    onClick.invoke()
                }
            }
            composer.updateRememberedValue(throttledClick)
        }
        composer.endReplaceableGroup()

        val result = modifier.clickableWith(
            interactionSource as MutableInteractionSource,
            onClick = throttledClick as () -> Unit
        )
        composer.endReplaceableGroup()
        return result
    }
}
