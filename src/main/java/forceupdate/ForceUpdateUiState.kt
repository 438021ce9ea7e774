/*
 * Immutable force-update screen state; every field has a default, and DEFAULT is the all-default
 * instance with no pending screen event.
 */
package forceupdate

import app.general.extensions.ScreenEvent2
import com.zalroria.coto.presentation.general.models.State

data class ForceUpdateUiState(
    override val id: String = "",
    val isLoading: Boolean = false,
    val playStoreUrl: String = "",
    val latestAppVersion: String = "",
    val screenEvent: ScreenEvent2 = ScreenEvent2.NoEvent,
)
    : State  {
    companion object {
        val DEFAULT = ForceUpdateUiState()
    }
}
