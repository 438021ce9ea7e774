/*
 * Turns a callback into a Compose modifier transformation that attaches a throttled clickable with
 * the theme's indication. The interaction source, last-accepted time and wrapped lambda are all
 * remembered, so the throttle window survives recomposition instead of resetting.
 */
package app.components.view

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Click handling that ignores clicks arriving within [intervalMillis] of the last accepted one.
 */
class ThrottledClickModifier(
    private val intervalMillis: Long,

    private val onClick: () -> Unit
) : @Composable (Modifier) -> Modifier {

    @Composable
    override fun invoke(modifier: Modifier): Modifier {
        val interactionSource = remember { MutableInteractionSource() }

        // Starts at zero, so the first click passes for any realistic interval; only accepted
        // clicks move this time forward.
        val lastClickTime = remember { mutableStateOf(0L) }

        val throttledClick = remember(lastClickTime, intervalMillis, onClick) {
            {
                val currentTime = System.currentTimeMillis()
                // With an interval of 500, clicks at 1000 and 1500 pass, while one at 1300 is
                // dropped because 300 is less than 500.
                if (currentTime - lastClickTime.value >= intervalMillis) {
                    lastClickTime.value = currentTime
                    onClick.invoke()
                }
            }
        }

        val result = modifier.clickable(
            interactionSource,
            LocalIndication.current,
            onClick = throttledClick
        )
        return result
    }
}
