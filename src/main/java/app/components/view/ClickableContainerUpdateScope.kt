/*
 * Wraps a ClickableContainer call as a composable lambda, so the same call can be run again later.
 */
package app.components.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.container.ClickableContainer

/**
 * Restarts [ClickableContainer] with the same arguments when its scope is recomposed.
 */
class ClickableContainerUpdateScope(
    private val changedFlags: Int,
    private val defaultFlags: Int,
    private val modifier: Modifier,
    private val onClick: () -> Unit,
    private val content: @Composable () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Every invocation passes the modifier, click handler and content captured at
        // construction.
        ClickableContainer(
            modifier,
            onClick,
            content
        )
    }
}
