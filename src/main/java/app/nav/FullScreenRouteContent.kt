/*
 * Shows the full-screen media view by getting three Hilt view models and passing them to
 * FullScreenCommon. The backStackEntry argument is never read, so all state comes from these view
 * models.
 */
package app.nav

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel
import com.zalroria.coto.features.cyvaro.presentation.viewmodel.FullScreenMediaViewModel
import com.zalroria.coto.features.cyvaro.presentation.viewmodel.FullScreenSharedViewModel
import app.feed.engagement.FullScreenCommon

object FullScreenRouteContent {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // hiltViewModel keys each instance by its type, so the three calls give distinct view
        // models from the same owner.
        val sharedVM = hiltViewModel<FullScreenSharedViewModel>()
        val usersListingVM = hiltViewModel<UsersListingViewModel>()
        val mediaVM = hiltViewModel<FullScreenMediaViewModel>()

        FullScreenCommon(
            sharedViewModel = sharedVM,
            usersListingViewModel = usersListingVM,
            viewModel = mediaVM
        )
    }
}
