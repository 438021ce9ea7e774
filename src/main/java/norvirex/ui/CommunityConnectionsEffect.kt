/*
 * Each time shouldReset changes to true, retries the list's failed loads and then passes false to
 * onCheckedChange; a change to false does nothing.
 */
package norvirex.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.paging.compose.LazyPagingItems
import com.zalroria.coto.presentation.general.models.State

@Composable
private fun CommunityConnectionsEffect(
    shouldReset: Boolean,
    state: LazyPagingItems<State>,
    onCheckedChange: (Boolean) -> Unit
) {
    LaunchedEffect(shouldReset) {
        if (shouldReset) {
            state.retry()
            onCheckedChange(false)
        }
    }
}
