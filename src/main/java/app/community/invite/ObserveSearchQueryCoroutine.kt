package app.community.invite

import com.zalroria.coto.features.communityprofile.addmembers.presentation.InviteMembersToCommunityViewModel
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce

/**
 * Collect [searchQuery], debounced, and search the user's connections for each query.
 */
internal suspend fun InviteMembersToCommunityViewModel.observeSearchQuery() {
  // Only a query that stays unchanged for 500 ms is searched. The collection never completes, so
  // this suspends until cancelled.
  searchQuery.asStateFlow()
    .debounce(500L)
    .collect { SearchUserConnectionsAction(it, this).invoke() }
  }
