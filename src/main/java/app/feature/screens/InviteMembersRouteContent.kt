/*
 * Composes the invite-members screen with a Hilt view model for a back stack entry.
 */
package app.feature.screens

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.zalroria.coto.features.communityprofile.addmembers.presentation.InviteMembersToCommunityViewModel
import community.invite.InviteMembersToCommunity

object InviteMembersRouteContent {

    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // Without an argument bundle the entry renders nothing and no view model is requested.
        if (backStackEntry.arguments != null) {
            InviteMembersToCommunity(
                viewModel = hiltViewModel<InviteMembersToCommunityViewModel>(),
            )
        }
    }

}
