package app.feature.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.communityinfo.ui.CommunityInfoScreen
import com.zalroria.coto.features.createcommunity.communityinfo.presentations.viewmodels.CreateCommunityViewModelImpl

class CreateCommunityInfoScreen(private val navEntrySource: NavHostController) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // The entry is captured once, so the ViewModel keeps the same owner across recompositions.
        // The !! throws if no entry is current.
        val parent = remember { navEntrySource.currentBackStackEntry!! }
        val vm: CreateCommunityViewModelImpl = hiltViewModel(parent)
        CommunityInfoScreen(viewModel = vm)
    }
}
