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
        // Owned by the create-community graph's entry, so the type step reads the name and description given here.
        val parent = remember { navEntrySource.getBackStackEntry("create_community_root") }
        val vm: CreateCommunityViewModelImpl = hiltViewModel(parent)
        CommunityInfoScreen(viewModel = vm)
    }
}
