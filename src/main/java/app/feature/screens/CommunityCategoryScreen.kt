/*
 * Renders the community category step of community creation. It takes a global ViewModel shared
 * through the graph entry routed "create_community_root", reads a bundle from the previous entry's
 * saved state, and creates a category ViewModel for the current destination. All three go to the
 * imported category UI composable.
 */
package app.feature.screens

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import communitycategory.ui.CommunityCategoryScreen
import com.zalroria.coto.features.createcommunity.common.presentations.CreateCommunityGlobalViewModel
import com.zalroria.coto.features.createcommunity.communitycategories.presentations.viewmodels.CommunityCategoryViewModelImpl
import com.zalroria.coto.presentation.navigation.models.CreateCommunityBundle

class CommunityCategoryScreen(private val navEntrySource: NavHostController) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // remember keeps the looked-up entry across recompositions, and getBackStackEntry throws
        // if that route is not on the back stack.
        val parent = remember { navEntrySource.getBackStackEntry("create_community_root") }
        val globalVm: CreateCommunityGlobalViewModel = hiltViewModel(parent)
        // The bundle is kept in the previous entry's saved state under "create_community_bundle". It
        // is null when there is no previous entry or no such key.
        val bundle = navEntrySource.previousBackStackEntry?.savedStateHandle?.get<CreateCommunityBundle>("create_community_bundle")
        val communityCategoryViewModel = hiltViewModel<CommunityCategoryViewModelImpl>()
        CommunityCategoryScreen(
            navBundle = bundle,
            communityCategoryViewModel,
            globalVm
        )
    }
}
