package globalsearch.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.items
import com.zalroria.coto.presentation.general.models.State

/**
 * Builds LazyColumn content with one ProfileSearchItem per paged State.
 */
fun ProfileListContent(lazyListItems: LazyPagingItems<State>): LazyListScope.() -> Unit = {
    items(lazyListItems) { state ->
        ProfileSearchItem(state)
    }
}
