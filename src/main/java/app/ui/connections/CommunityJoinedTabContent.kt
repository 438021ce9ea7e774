/*
 * Shows the joined tab of a user's communities as a paged list. It loads with the CREATED_JOINED
 * status and reads its items from allTabList, with the view model's all-tab paging state and
 * cursor. It has the same structure as the created tab and differs only in the status and the
 * state fields it reads.
 */
package app.ui.connections

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import app.community.ui3.PagedListScreen
import com.zalroria.coto.domain.models.community.ParticipationStatus
import com.zalroria.coto.features.userprofile.profilescreen.presentation.models.UserCommunityTabState
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserCommunityTabViewModel

@Composable
fun CommunityJoinedTabContent(
    viewModel: UserCommunityTabViewModel,
    userId: String,
    tabState: State<UserCommunityTabState>,
) {
    // Load the created and joined communities of the user
    val status = ParticipationStatus.CREATED_JOINED
    // An empty userId skips the first load, and the effect still runs only once.
    LaunchedEffect(Unit) {
        if (userId.isNotEmpty()) {
            viewModel.getCommunityList(userId = userId, participationStatus = status)
        }
    }

    val retryAction = fun() {
        viewModel.retry(userId = userId, participationStatus = status)
    }

    val updateAction = fun() {
        viewModel.getCommunityList(userId = userId, participationStatus = status)
    }

    PagedListScreen.PagedListContent(
        items =
            tabState.value.allTabList,
        pagingStateFlow =
            viewModel.allTabPagingState,
        pageCursor =
            viewModel.allPageCursor,
        retry =
            retryAction,
        loadMore =
            updateAction,
    )
}
