package app.ui.connections

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.zalroria.coto.apis.user.main.userinfo.domain.models.ConnectionStatus
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserConnectionTabViewModel

/**
 * Side effect that updates the connection list for [status] once, if [userId] is not empty.
 *
 * @param status The connection status of the tab to update
 * @param viewModel The view model that holds the connection tab lists
 */
@Composable
fun ConnectionTabUpdateEffect(
    status: ConnectionStatus,
    viewModel: UserConnectionTabViewModel, userId: String
) {
    // Keyed on Unit, so it runs once per composition entry; later userId or status changes do not
    // rerun it.
    LaunchedEffect(key1 = Unit) {
        // An empty userId skips the load, and nothing here retries it later.
        if (userId.isNotEmpty()) {
            val updateHandler2 = fun() {
                viewModel.updateTabList(userId = userId, connectionStatus = status)
            }
            updateHandler2()
        }
    }
}
