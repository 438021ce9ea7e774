/*
 * Forwards its arguments to UserPagingList by position, so onCheckedChange becomes
 * onResetDataSource, isEnabled becomes isAppending, isCheckable becomes resetDataSource,
 * showEmptyState becomes searchMode and onToggle becomes onInitialLoadingChange.
 */
package norvirex.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems
import com.zalroria.coto.common.presentation.paging.viewmodel.PagingUIProviderViewModel
import com.zalroria.coto.presentation.general.models.State

@Composable
fun CommunityConnections(
  state: LazyPagingItems<State>,
  onCheckedChange: (Boolean) -> Unit,
  isSelected: (String) -> Boolean,
  modifier: Modifier,
  isEnabled: Boolean,
  isCheckable: Boolean,
  showEmptyState: Boolean,
  onToggle: (Boolean) -> Unit,
  viewModel: PagingUIProviderViewModel
) {

  UserPagingList(
    state,
    onCheckedChange, isSelected, modifier, isEnabled, isCheckable, showEmptyState, onToggle, viewModel
  )
}
