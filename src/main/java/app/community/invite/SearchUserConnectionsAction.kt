/*
 * Runs a connection search for the invite screen: a query of two or more characters is stored in
 * UI state and gets a new paged result flow, while an empty query clears the stored query and
 * rebuilds the default user paging flow.
 */
package app.community.invite

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.cachedIn
import androidx.paging.map
import app.user.paging.SearchUserConnectionsPagingSource
import com.zalroria.coto.apis.user.main.userinfo.domain.models.QueryParams
import com.zalroria.coto.features.communityprofile.addmembers.presentation.InviteMembersToCommunityViewModel
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import timber.log.Timber

class SearchUserConnectionsAction(
    private val query: String,
    private val viewModel: InviteMembersToCommunityViewModel
) {

    suspend operator fun invoke() {
        // A single-character query leaves the current results untouched
        if (query.length > 1) {
            viewModel.mutableUiState.update {
                it.copy(query = query)
            }

            // The factory builds a fresh paging source each time Paging needs one, and cachedIn
            // keeps loaded pages in viewModelScope so later collectors reuse them.
            val pagerFlow = Pager(
                config = viewModel.config.pagingConfig,
                pagingSourceFactory = {
                    SearchUserConnectionsPagingSource(
                        searchConnectionsUseCase = viewModel.communityRepository,
                        params = QueryParams(
                            query = query,
                            communityId = viewModel.communityId
                        ),
                        onFailure = viewModel::onFailure
                    )
                }
            ).flow.cachedIn(viewModel.viewModelScope)
            // Each loaded item passes through mapToCheckableList; because the field is reassigned,
            // only collectors that read it afterwards see the new search.
            viewModel.pagingDataFlow = pagerFlow.map { paged ->
                paged.map(viewModel::mapToCheckableList)
            }
        } else if (query.isEmpty()) {
            Timber.i("searchUserConnections: query is empty, getting the paging data again")
            viewModel.mutableUiState.update {
                it.copy(query = "")
            }
            // The user id is read from the current state after the query has been cleared.
            viewModel.createUserPagingFlow(userId = viewModel.mutableUiState.asStateFlow().value.userId)
        }
    }
}
