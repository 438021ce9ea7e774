/*
 * Draws one search-result row for a paged user. A null user, as paging gives for an unloaded
 * placeholder, draws nothing. A platform user gets a connection item wired to the row-click and
 * connection-button actions. A non-platform contact gets an invite suggestion wired to the invite
 * and dismiss actions. New action objects are built for the user on each composition.
 */
package app.connections.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.contacts4.InviteSuggestion
import app.contacts4.UserConnectionItem
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsSearchViewModel

internal class UserListItemContent(
    private val viewModel: ConnectionsSearchViewModel,
) {
    @Composable
    operator fun LazyItemScope.invoke(
        user: User?,
    ) {
        if (user != null) {
            if (!user.isNonPlatformContact()) {
                UserConnectionItem(
                    user = user,
                    onItemClick = UserItemClickAction(
                        viewModel,
                        user,
                    ),
                    onConnectionClicked = ConnectionCtaAction(viewModel, user),
                )
            } else {
                // The invite handler gets only the view model and not the user, so it is the same
                // for every contact row.
                InviteSuggestion(
                    contactName = user.contactName,
                    onInviteClicked = InviteClickedReference(viewModel),
                    onDismissClicked = InviteContactAction(
                        viewModel,
                        user,
                    ),
                    avatarUrl = user.avatarUrl,
                )
            }
        }
    }
}
