package state

import androidx.compose.runtime.saveable.Saver

/** The number of refreshes a pull-to-refresh has asked for, kept across saved state. */
class RefreshViewModel(var refreshCount: Int) {
    companion object {
        val Saver: Saver<RefreshViewModel, Int> = Saver(save = { it.refreshCount }, restore = { RefreshViewModel(it) })
    }
}
