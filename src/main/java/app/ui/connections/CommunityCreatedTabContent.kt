/*
 * Shows a user's created communities as a paged list. A one-time effect starts the first load, and
 * the list reads its items from the tab state and its paging state and cursor from the view model.
 * It calls back into the view model for retries and further pages.
 */
package app.ui.connections

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import app.community.ui3.PagedListScreen
import com.zalroria.coto.domain.models.community.ParticipationStatus
import com.zalroria.coto.features.userprofile.profilescreen.presentation.models.UserCommunityTabState
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserCommunityTabViewModel

/**
 * Content of the created communities tab; loads the community list once
 * when the user id is not empty.
 */
@Composable
fun CommunityCreatedTabContent(
    viewModel: UserCommunityTabViewModel,
    userId: String,
    tabState: State<UserCommunityTabState>,
) {
    val status = ParticipationStatus.CREATED
    // Keyed on Unit, this runs once each time the composable enters composition and does not rerun
    // if userId changes.
    LaunchedEffect(Unit) {
        if (userId.isNotEmpty()) {
            viewModel.getCommunityList(userId = userId, participationStatus = status)
        }
    }

    val retryAction = fun() {
        viewModel.retry(userId = userId, participationStatus = status)
    }

    // This is the same call as the first load and carries no page argument.
    val updateAction = fun() {
        viewModel.getCommunityList(userId = userId, participationStatus = status)
    }

    PagedListScreen.PagedListContent(
        items = tabState.value.createdTabList,
        pagingStateFlow = viewModel.createdTabPagingState,
        pageCursor = viewModel.createdPageCursor,
        retry = retryAction,
        loadMore = updateAction,
    )
}
