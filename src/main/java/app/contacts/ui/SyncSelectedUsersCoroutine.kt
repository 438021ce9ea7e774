/*
 * Copies the loaded paging items into the view model's user list in a single state update. It does
 * nothing when no items are loaded or when any item is not a checkable card.
 */
package app.contacts.ui

import com.zalroria.valnerio.viewmodels.RecommendationConnectionViewModelImpl
import com.zalroria.coto.common.presentation.widgets.userlistcard.models.UserListCardState
import com.zalroria.coto.presentation.general.models.State
import androidx.paging.compose.LazyPagingItems
import kotlinx.coroutines.flow.update
import timber.log.Timber

suspend fun syncSelectedUsers(
    state: LazyPagingItems<State>,
    viewModel: RecommendationConnectionViewModelImpl
) {
    if (state.itemCount > 0) {
        Timber.i("getGroupedUserList: lazyItemsCount: ${state.itemCount}")

        // This check means the unchecked cast below only ever sees checkable cards.
        if (state.itemSnapshotList.items.all { it is UserListCardState.Checkable }) {
            @Suppress("UNCHECKED_CAST")
            val userList = state.itemSnapshotList.items as List<UserListCardState.Checkable>
            // With an empty query every loaded user is selected, so three loaded users give three
            // ids; while a query is set, the existing selection is kept.
            viewModel.mutableState.update {
                it.copy(
                    userList = userList,
                    selectedUserIds = if (it.query.isNotEmpty()) it.selectedUserIds else userList.map { user -> user.id }
                )
            }

        }
    }
}
