/*
 * Fills a lazy list with paged connected users. Each row is keyed by user id, and a trailing
 * loading row is added while the next page is being appended. The class is itself a LazyListScope
 * lambda, so it can be passed directly as list content.
 */
package connections.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemKey
import app.ui.loading.LoadingView
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabConnectedViewModel

class ConnectedContactsList(
    private val users: LazyPagingItems<User>,
    private val connectedViewModel: ConnectionsTabConnectedViewModel
) : (LazyListScope) -> Unit {
    override operator fun invoke(scope: LazyListScope) {
        // One renderer built per call serves every row.
        val itemContent = ConnectedContactItems(connectedViewModel)
        // Keys must be unique, so two users sharing an id would break the list. Reading
        // users[index] also lets the paging library fetch further pages as the end nears.
        scope.items(users.itemCount, key = users.itemKey { it.id }) { index ->
            itemContent(this, users[index])
        }
        // Loading indicator at the end while the next page is fetched
        if (users.loadState.append is LoadState.Loading) {
            scope.item { LoadingView() }
        }
    }
}
