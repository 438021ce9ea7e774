/*
 * Suspend block that matches the LaunchedEffect block's shape and loads a connection tab's list
 * from the view model for the captured status.
 */
package app.ui.connections

import com.zalroria.coto.apis.user.main.userinfo.domain.models.ConnectionStatus
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserConnectionTabViewModel
import kotlinx.coroutines.CoroutineScope

/** The load that [ConnectionTabUpdateEffect] launches, as a LaunchedEffect block. */
class ConnectionTabUpdateBlock(val status: ConnectionStatus, val model: UserConnectionTabViewModel, val userId: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // An empty user id skips the load entirely, and this block does not try again later.
        if(userId.isNotEmpty()) {
            model.updateTabList(userId, status)
        }
    }
}
