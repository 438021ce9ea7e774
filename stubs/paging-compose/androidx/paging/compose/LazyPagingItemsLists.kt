// Stand-in: paging-compose's `items`/`itemsIndexed` over LazyPagingItems, which paging-compose removed in 3.2
// (only 3.4.0 and later are served). The same calls over the list's item count, as the removed versions did.
package androidx.paging.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope

fun <T : Any> LazyListScope.items(
    items: LazyPagingItems<T>,
    key: ((item: T) -> Any)? = null,
    itemContent: @androidx.compose.runtime.Composable LazyItemScope.(value: T?) -> Unit,
) = items(items.itemCount, items.itemKey(key)) { index -> itemContent(items[index]) }

fun <T : Any> LazyListScope.itemsIndexed(
    items: LazyPagingItems<T>,
    key: ((index: Int, item: T) -> Any)? = null,
    itemContent: @androidx.compose.runtime.Composable LazyItemScope.(index: Int, value: T?) -> Unit,
) = items(items.itemCount, if (key == null) null else { index -> items.peek(index)?.let { key(index, it) } ?: index }) { index ->
    itemContent(index, items[index])
}
