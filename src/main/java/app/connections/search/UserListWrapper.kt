/*
 * Draws SearchErrorState for the paged users with the given modifier when invoked in composition;
 * until then it only holds these two values.
 */
package app.connections.search

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems
import com.zalroria.coto.domain.models.user.User

internal class UserListWrapper(
    private val pagingItems: LazyPagingItems<User>,
    private val modifier: Modifier,
) {
    @Composable
    operator fun invoke() {
        SearchErrorState(
            pagingItems,
            modifier,
        )
    }
}
