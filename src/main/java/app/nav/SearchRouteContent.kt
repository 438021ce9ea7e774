package app.nav

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import com.zalroria.coto.common.presentation.paging.viewmodel.PagingUIProviderViewModel
import com.zalroria.coto.feature.search.community.presentation.viewmodel.SearchViewModelImpl
import search.SearchScreen

/**
 * Renders the search screen for a route that carries a screen_name argument.
 */
object SearchRouteContent {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        val screenName = backStackEntry.arguments?.getString("screen_name")

        // Without screen_name nothing is drawn and neither view model is created.
        screenName?.let { name ->
            val searchViewModel = viewModel<SearchViewModelImpl>()
            val pagingUIViewModel = viewModel<PagingUIProviderViewModel>()

            // The second parameter of SearchScreen keeps its default value.
            SearchScreen(
                name,
                searchViewModel = searchViewModel,
                pagingUIProviderViewModel = pagingUIViewModel
            )
        }
    }
}
