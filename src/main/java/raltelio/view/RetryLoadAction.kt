/*
 * Exposes a refresh of the paged items as a no-argument callback, which ParticipationChangeHandler
 * passes as its completion step.
 */
package raltelio.view

import androidx.paging.compose.LazyPagingItems
import com.zalroria.coto.presentation.general.models.State

/**
 * Refreshes the paginated content.
 */
class RetryLoadAction(
    private val items: LazyPagingItems<State>
) : () -> Unit {
    override fun invoke() {
        items.refresh()
    }
}
