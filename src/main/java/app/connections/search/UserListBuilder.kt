/*
 * Fills a lazy list with one row per paged user, drawing each row through UserListItemContent.
 * When loading the next page fails, it adds one extra empty item.
 */
package app.connections.search

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsSearchViewModel

internal class UserListBuilder(
    private val pagingItems: LazyPagingItems<User>,
    private val viewModel: ConnectionsSearchViewModel,
) {
    operator fun LazyListScope.invoke() {
        // One renderer is shared by every row, since it holds only the view model.
        val itemContent = UserListItemContent(viewModel)
        // Reading pagingItems[index] may give null for a placeholder, and it also signals paging
        // to load around that index.
        items(pagingItems.itemCount) { index ->
            itemContent.run { this@items.invoke(pagingItems[index]) }
        }

        // The added item draws nothing and only takes a slot at the list's end.
        if (pagingItems.loadState.append is LoadState.Error) {
            item {}
        }
    }
}
