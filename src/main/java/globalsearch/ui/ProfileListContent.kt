/*
 * Builds a lazy-list body that emits one user card per paged profile state and skips any index
 * whose item is still null.
 */
package globalsearch.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.paging.compose.LazyPagingItems
import app.accessory.UserListCard
import com.zalroria.coto.presentation.general.models.State

fun ProfileListContent(lazyListItems: LazyPagingItems<State>): LazyListScope.() -> Unit = {
    items(lazyListItems.itemCount) { index ->
        lazyListItems[index]?.let { state -> UserListCard(state) }
    }
}
