/*
 * Fills the see-all list from a paged source whose element type depends on the screen type the
 * view model resolves. The my-network screen gets users, and every other type gets invitable
 * contacts. Rows are keyed by position, null placeholders render nothing, and a blank trailing row
 * is added while the next page loads.
 */
package connections.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import app.contacts4.InviteSuggestion
import app.contacts4.UserConnectionItem
import com.zalroria.coto.apis.contacts.main.domain.models.ContactInvitae
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsSeeAllViewModel
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabAllViewModel
import com.zalroria.coto.presentation.navigation.models.SeeAllScreenType

class SeeAllLazyColumnContent(
    private val seeAllViewModel: ConnectionsSeeAllViewModel,
    private val pagingItems: LazyPagingItems<out Any>,
    private val viewModel: ConnectionsTabAllViewModel,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        when (seeAllViewModel.resolveScreenType()) {
            SeeAllScreenType.CONNECTIONS_MY_NETWORK -> {
                // The cast is unchecked because of erasure, so the caller must pass User items for
                // this screen type; a mismatch only shows when an item is read.
                val users = pagingItems as LazyPagingItems<User>
                scope.items(
                    users.itemCount,
                    null,
                ) { index ->
                    val user = users[index]
                    // Indexing LazyPagingItems reports the access to paging, which can trigger
                    // loading more pages. It returns null for an unloaded placeholder, which draws
                    // nothing here.
                    if (user != null) {
                        UserConnectionItem(
                            user = user,
                            onItemClick = UserActionHandler(viewModel, user),
                            onConnectionClicked = { ctaType -> viewModel.onConnectionCtaClicked(user, ctaType) },
                        )
                    }
                }

                // Trailing item while the next page is appended
                if (pagingItems.loadState.append is LoadState.Loading) {
                    // With 20 users loaded and an append in progress, the list holds 21 items, and
                    // the last one is empty.
                    scope.item { }
                }
            }

            else -> {
                // This is the same unchecked cast, here requiring ContactInvitae items for any
                // screen type other than my network.
                val invitees = pagingItems as LazyPagingItems<ContactInvitae>
                scope.items(
                    invitees.itemCount,
                    null,
                ) { index ->
                    val invitae = invitees[index]
                    if (invitae != null) {
                        InviteSuggestion(
                            contactName = invitae.contactName,
                            onInviteClicked = { viewModel.onInviteClicked() },
                            onDismissClicked = { viewModel.onInvitableContactClicked(invitae) },
                        )
                    }
                }

                // Trailing item while the next page is appended
                if (pagingItems.loadState.append is LoadState.Loading) {
                    scope.item { }
                }
            }
        }
    }
}
