/*
 * Composable content for the joined communities tab. On first composition it requests the list. It
 * then passes the state's joined list and the view model's paging state and cursor to
 * PagedListContent, which calls back here for retries and further pages.
 */
package app.ui.connections

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import app.community.ui3.PagedListScreen.PagedListContent
import com.zalroria.coto.domain.models.community.ParticipationStatus
import com.zalroria.coto.features.userprofile.profilescreen.presentation.models.UserCommunityTabState
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserCommunityTabViewModel

class CommunityTabContent(
    private val viewModel: UserCommunityTabViewModel,
    private val listId: String,
    private val tabState: State<UserCommunityTabState>
) {
    @Composable
    operator fun invoke() {

        // Fixed to JOINED, so this tab only loads and retries joined communities.
        val status = ParticipationStatus.JOINED

        // Keyed on Unit, the effect runs once when it enters composition and not on recomposition.
        // An empty listId skips the initial load.
        LaunchedEffect(key1 = Unit) {

            if (listId.isNotEmpty()) {
                    viewModel.getCommunityList(
                        userId = listId,
                        participationStatus = status,
                    )
            }
        }

        PagedListContent(
            items = tabState.value.joinedTabList,
            pagingStateFlow = viewModel.joinedTabPagingState,
            pageCursor = viewModel.joinedPageCursor,
            retry = {
                viewModel.retry(listId, status)
            },
            loadMore = {
                viewModel.getCommunityList(
                    userId = listId,
                    participationStatus = status,
                )
            },
        )

    }
}
