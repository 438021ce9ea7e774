/*
 * Builds the create-post screen from state the previous screen left behind. It reads a
 * CreatePostBundle from the previous entry's saved state and sets the editing flag when any back
 * stack entry has the global search route.
 */
package app.nav

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import backstack.toEntryList
import com.zalroria.coto.features.createpost.presentation.viewmodel.CreatePostViewModelImpl
import com.zalroria.coto.presentation.navigation.models.CreatePostBundle
import com.zalroria.coto.presentation.navigation.models.Screen
import createpost.ui.CreatePostScreen

class CreatePostRouteContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // This is null when the current entry is the first one, and then the bundle is null too.
        val previousEntry = navController.previousBackStackEntry
        
        // The navigation effect keeps it in that entry's saved state.
        val bundle = previousEntry?.savedStateHandle?.get<CreatePostBundle>("create_post_bundle")
        
        // The search covers the whole back stack, including entries below the previous one, and
        // compares against the route of a newly built Screen.GlobalSearch().
        val hasGlobalSearch = toEntryList(navController.currentBackStack.value).any { 
            it.destination.route == Screen.GlobalSearch().route 
        }

        val viewModel = hiltViewModel<CreatePostViewModelImpl>()

        CreatePostScreen(
            bundle = bundle,
            isEditing = hasGlobalSearch,
            viewModel = viewModel
        )
    }
}
