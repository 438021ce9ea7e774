/*
 * Builds the rows of the all-connections list from the tab state: a header, one row per platform
 * user, an invite section item, then one invite suggestion per invitable contact. Clicks are
 * forwarded to action objects or coroutines built around the tab view model.
 */
package connections.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import app.connections.TabAllUiState
import app.contacts4.InviteSuggestion
import app.contacts4.UserConnectionItem
import androidx.lifecycle.viewModelScope
import app.connections2.DismissContactCoroutine
import kotlinx.coroutines.launch
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabAllViewModel

class ConnectionsLazyColumnContent(
    private val viewModel: ConnectionsTabAllViewModel,
    private val pagingState: State<TabAllUiState>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item {
            with(MyConnectionsHeaderItem(viewModel, pagingState)) { invoke() }
        }

        // The users list is read once per invoke, and the count, key and item lambdas below all
        // index into that same list.
        val users = pagingState.value.platformUsers
        scope.items(
            count = users.size,
            key = { index -> users[index].id },
            contentType = { null },
        ) { index ->
            val user = users[index]
            UserConnectionItem(
                user = user,
                onItemClick = ConnectUserAction(viewModel, user),
                onConnectionClicked = CtaTypeAction(viewModel, user),
            )
        }

        scope.item {
            with(AllTabInviteItem(viewModel, pagingState)) { invoke() }
        }

        val contacts = pagingState.value.invitableContacts
        // Keys are user ids above and contact names here, and lazy list keys must be unique across
        // the whole list; both sections use a null content type.
        scope.items(
            count = contacts.size,
            key = { index -> contacts[index].contactName },
            contentType = { index -> NullKeySelector(contacts[index]) },
        ) { index ->
            val invitee = contacts[index]
            // Dismiss launches in viewModelScope rather than in the composition, so the coroutine
            // does not end when this row leaves the screen.
            InviteSuggestion(
                contactName = invitee.contactName,
                onInviteClicked = InviteClickAdapter(viewModel),
                onDismissClicked = { viewModel.viewModelScope.launch { DismissContactCoroutine(viewModel, invitee)() } },
            )
        }
    }
}
