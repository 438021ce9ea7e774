package state

import androidx.compose.runtime.saveable.Saver

/**
 * The pull-to-refresh count that rememberRefreshViewModel keeps across recreation (its Saver saves
 * and restores the count).
 */
class RefreshViewModel(var refreshCount: Int) {
    companion object {
        val Saver: Saver<RefreshViewModel, Int> = Saver(
            save = { it.refreshCount },
            restore = { RefreshViewModel(it) }
        )
    }
}
