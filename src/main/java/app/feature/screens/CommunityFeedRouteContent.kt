package app.feature.screens

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import app.communityfeed.callbacks.CommunityFeedScreen
import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel
import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel

object CommunityFeedRouteContent {

    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        // hiltViewModel() scopes both view models to the nearest ViewModelStoreOwner. They survive
        // recomposition and are shared with other requests for the same type in that scope.
        val communityFeedViewModel: CommunityFeedViewModel = hiltViewModel()
        CommunityFeedScreen(
            model = communityFeedViewModel,
            model2 = hiltViewModel<UsersListingViewModel>(),
        )
    }

}
