package app.feature.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zalroria.coto.features.createcommunity.common.presentations.CreateCommunityGlobalViewModel
import com.zalroria.coto.features.createcommunity.norvirex.presentations.viewmodels.NorviRexViewModel

class NorviRexScreen(private val navEntrySource: NavHostController) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // remember keeps the entry seen on first composition, so both ViewModels keep one owner
        // across recompositions. The !! throws when no entry is current.
        val parent = remember { navEntrySource.currentBackStackEntry!! }
        val globalVm: CreateCommunityGlobalViewModel = hiltViewModel(parent)
        val vm: NorviRexViewModel = hiltViewModel(parent)
        norvirex.ui.NorviRexScreen(vm, globalVm)
    }
}
