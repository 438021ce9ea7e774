/*
 * Shows the community type selection step, pairing a creation ViewModel shared through the
 * "create_community_root" graph entry with a type ViewModel owned by this destination.
 */
package app.feature.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.createcommunity.ui.CommunityTypeSelectionScreen
import com.zalroria.coto.features.createcommunity.communityinfo.presentations.viewmodels.CreateCommunityViewModelImpl
import com.zalroria.coto.features.createcommunity.communitytype.presentations.viewmodels.CommunityTypeViewModelImpl

class CreateCommunityTypeScreen(private val navEntrySource: NavHostController) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        val parent = remember { navEntrySource.getBackStackEntry("create_community_root") }
        val createVm: CreateCommunityViewModelImpl = hiltViewModel(parent)
        // With no owner given, hiltViewModel uses the local default owner, so this ViewModel is
        // separate from the graph-shared one above.
        val typeVm: CommunityTypeViewModelImpl = hiltViewModel()
        CommunityTypeSelectionScreen(viewModel = createVm, viewModelDisplay = typeVm)
    }
}
