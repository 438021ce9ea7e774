package setusername.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

// Re-invokes the composable with its captured arguments when it restarts
internal class ComposeLambda(
    private val changedBits: Int,
    private val defaultBits: Int,
    private val modifier: Modifier,
    private val onAction: () -> Unit,
    private val enabled: Boolean
) : (Composer, Int) -> Unit {
    /**
     * Passes defaultBits through unchanged and sets the lowest bit of changedBits on every
     * restart.
     */
    override fun invoke(composer: Composer, ignored: Int) {
        TriviaScreen(
            modifier, onAction, enabled,
            composer,
            changedBits or 0x1,
            defaultBits
        )
    }
}
