/*
 * Composes the community members screen for a back stack entry, handing it a community profile
 * view model and a user listing view model from Hilt.
 */
package app.feature.screens

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import app.community.members.CommunityMembersScreen
import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel
import com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels.CommunityProfileViewModel

object CommunityProfileRouteContent {

    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // When the entry carries no argument bundle, nothing is composed and no view model is
        // created.
        if (backStackEntry.arguments != null) {
            val communityProfileViewModel: CommunityProfileViewModel = hiltViewModel()
            CommunityMembersScreen(
                communityProfileViewModel = communityProfileViewModel,
                usersListingViewModel = hiltViewModel<UsersListingViewModel>(),
            )
        }
    }

}
