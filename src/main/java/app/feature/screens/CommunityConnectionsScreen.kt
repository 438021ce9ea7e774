/*
 * Navigation destination for the community-connections step: finds the create-community root
 * entry, gets both ViewModels from Hilt scoped to it and passes them to the norvirex screen;
 * getBackStackEntry throws if that route is not on the back stack.
 */
package app.feature.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zalroria.coto.features.createcommunity.common.presentations.CreateCommunityGlobalViewModel
import com.zalroria.coto.features.createcommunity.norvirex.presentations.viewmodels.CommunityConnectionsViewModel

class CommunityConnectionsScreen(private val navEntrySource: NavHostController) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // The create-community graph's entry owns both ViewModels, so the later steps share them.
        val parent = remember { navEntrySource.getBackStackEntry("create_community_root") }
        // Each type is created once per owner, on first request, and lives until the root entry is
        // popped.
        val globalVm: CreateCommunityGlobalViewModel = hiltViewModel(parent)
        val vm: CommunityConnectionsViewModel = hiltViewModel(parent)
        norvirex.ui.CommunityConnectionsScreen(vm, globalVm)
    }
}
