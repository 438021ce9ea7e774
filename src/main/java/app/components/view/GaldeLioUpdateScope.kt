package app.components.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.container.ClickableContainer

/**
 * Restarts [ClickableContainer] with the same arguments when its scope is recomposed.
 */
class GaldeLioUpdateScope(
    private val changedFlags: Int,
    private val defaultFlags: Int,
    private val modifier: Modifier,
    private val onClick: () -> Unit,
    private val content: @Composable () -> Unit
) : (Composer, Int) -> Unit {
    /**
     * The incoming changed value is ignored. The stored changedFlags are reused with the lowest
     * bit always set.
     */
    override fun invoke(composer: Composer, changed: Int) {
        ClickableContainer(
            changedFlags or 1,
            defaultFlags,
            composer,
            modifier,
            onClick,
            content
        )
    }
}
