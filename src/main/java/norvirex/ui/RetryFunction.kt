/*
 * Exposes the paged list's retry as a plain no-argument callback.
 */
package norvirex.ui

import androidx.paging.compose.LazyPagingItems
import com.zalroria.coto.presentation.general.models.State

class RetryFunction(private val receiver: LazyPagingItems<State>) : () -> Unit {
  override fun invoke() {
    receiver.retry()
  }
}
