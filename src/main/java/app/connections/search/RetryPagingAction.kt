/*
 * Wraps a retry of the paged user list as a no-argument callback that asks the paging items to
 * retry their failed load.
 */
package app.connections.search

import androidx.paging.compose.LazyPagingItems
import com.zalroria.coto.domain.models.user.User

internal class RetryPagingAction(
    private val pagingItems: LazyPagingItems<User>,
) : () -> Unit {
    override fun invoke() {
        pagingItems.retry()
    }
}
