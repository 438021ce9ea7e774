package connections.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import app.connections.TabAllUiState
import app.contacts4.InviteSuggestion
import app.connectionsitems.UserConnectionItem
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabAllViewModel
import app.community.coroutines.CommunityPersonalizationDataSource

/**
 * Builds the All tab in a fixed order: personalization header, users, invite header, then
 * contacts.
 */
class ConnectionsLazyColumnContent(
    private val viewModel: ConnectionsTabAllViewModel,
    private val pagingState: State<TabAllUiState>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item {
            CommunityPersonalizationDataSource(viewModel, pagingState)
        }

        // The list is read once here; item lambdas index into this snapshot, not later state.
        val users = readState(pagingState).platformUsers.users
        // Keys must be unique across the whole list, so user ids and contact names must not repeat
        // or coincide.
        scope.items(
            count = users.size,
            key = { index -> users[index].id },
            contentType = { null },
        ) { index ->
            val user = users[index]
            UserConnectionItem(
                userConnection = user,
                onClicked = ConnectUserAction(viewModel, user),
                onCtaClicked = CtaTypeAction(viewModel, user),
            )
        }

        scope.item {
            AllTabInviteItem(viewModel, pagingState)
        }

        val contacts = pagingState.value.invitableContacts.contacts
        // All contact rows share one content type because NullKeySelector always returns null.
        scope.items(
            count = contacts.size,
            key = { index -> contacts[index].contactName },
            contentType = { index -> NullKeySelector(contacts[index]) },
        ) { index ->
            val invitee = contacts[index]
            InviteSuggestion(
                phoneName = invitee.contactName,
                onInvitePressed = InviteClickHandler(viewModel),
                onClicked = InviteClickAction(viewModel, invitee),
            )
        }
    }
}
