/*
 * Draws the received-connections tab as a paged list fed by the view model's received list and
 * received paging state. It starts a one-time load effect and hands the list a retry action and an
 * update action, built from the same model, user id and status.
 */
package app.ui.connections

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import app.community.ui3.PagedListContent
import com.zalroria.coto.apis.user.main.userinfo.domain.models.ConnectionStatus
import com.zalroria.coto.features.userprofile.profilescreen.presentation.models.UserConnectionTabState
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserConnectionTabViewModel

class ConnectionTabContent(
    private val state: State<UserConnectionTabState>,
    private val model: UserConnectionTabViewModel,
    private val userId: String
) {
    @Composable
    operator fun invoke(index: Int) {
        // Every child below is built from this one status.
        val tabType = ConnectionStatus.RECEIVED
        // Keyed on Unit, so the effect runs once when this content enters composition and is not
        // restarted by later recompositions.
        LaunchedEffect(key1 = Unit) { UpdateTabListEffect(tabType, model, userId)() }

        // Reading state.value here subscribes this composable, so a new received list recomposes
        // it.
        PagedListContent(
            state.value.receivedTabList,
            model.receivedTabPagingState,
            RetryConnectionAction(model, userId, tabType),
            ConnectionTabUpdateAction(model, userId, tabType)
        )
    }
}
