/*
 * Fills a lazy list with received connection requests from paged data: each loaded user becomes a
 * contact row with accept and reject buttons, and a loading footer is added while the next page is
 * appended. Row taps and rejects run their follow-up work as coroutines in the view model's scope
 * on its main dispatcher, so that work follows the view model's lifetime, not the composable's.
 */
package connections.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.lifecycle.viewModelScope
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemKey
import app.accessory.ContactItem
import app.accessory.ItemAccessory
import app.actions.ResponseAction
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.domain.models.user.getName
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabReceivedViewModel
import app.connections2.ReceivedUserClickNavigation
import app.connections2.RejectConnectionAction
import kotlinx.coroutines.launch
import timber.log.Timber

class ReceivedTabContent(
    private val users: LazyPagingItems<User>,
    private val viewModel: ConnectionsTabReceivedViewModel,
) : Function1<LazyListScope, Unit> {
    override fun invoke(p1: LazyListScope) {
        // Count and keys come from the paging items, so rows keep a stable identity across page
        // loads; reading users[index] also tells paging which positions are in view, which can
        // trigger further loads.
        p1.items(
            users.itemCount, users.itemKey(UserIdMapper3)
        ) { index ->
            val u: User? = users[index]
            // A slot that is not loaded yet comes back as null and renders nothing rather than an
            // empty row.
            if (u != null) {
                val id = u.id
                val name = u.getName()
                val aliasId = u.aliasId
                val contactName = u.contactName
                val avatarUrl = u.avatarUrl
                ContactItem(
                    id = id,
                    name = name,
                    aliasId = aliasId,
                    description = contactName,
                    imageUrl = avatarUrl,
                    onClick = { _: String ->
                        Timber.i("User was clicked")
                        viewModel.viewModelScope.launch(
                            viewModel.dispatchers.main
                        ) {
                            // The navigation object is built and invoked at once inside the
                            // coroutine, using the id captured when the row was composed.
                            ReceivedUserClickNavigation(
                                viewModel,
                                userId = id
                            )()
                        }
                    },
                    type = ItemAccessory.WithButton(
                        onAcceptClick = AcceptClickHandler(
                            viewModel,
                            u
                        ),
                        onRejectClick = { _, _, _ ->
                            Timber.i("Accept was clicked")
                            viewModel.trackConnectAction(
                                action = ResponseAction.REJECT,
                                userId = aliasId
                            )
                            viewModel.launchRefresh(true)
                            viewModel.viewModelScope.launch(
                                viewModel.dispatchers.main
                            ) {
                                // By this point tracking and the refresh request have already been
                                // issued; launch returns at once, so the rejection may still be
                                // running after the handler returns.
                                RejectConnectionAction(
                                    viewModel,
                                    userId = id
                                )()
                            }
                        }
                    ),
                    isSelected = false
                )
            }
        }
        // Show a loading animation at the end of the list while the next page loads
        if (users.loadState.append is LoadState.Loading) {
            // The footer item has no key and no content type and reuses the shared loading
            // animation lambda.
            p1.item(
                null,
                null,
                DividerComposables3.dividerContent
            )
        }
    }
}
