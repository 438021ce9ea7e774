package setusername.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Re-invokes the composable with its captured arguments when it restarts
internal class ComposeLambda(
    private val changedBits: Int,
    private val defaultBits: Int,
    private val modifier: Modifier,
    private val onAction: () -> Unit,
    private val enabled: Boolean
) : @Composable () -> Unit {
    /**
     * The captured arguments are replayed exactly as they were at the original call.
     */
    @Composable
    override fun invoke() {
        TriviaScreen(
            onAction, enabled, modifier,
        )
    }
}
