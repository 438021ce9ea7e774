/*
 * Shows the search screen for the name in the "screen_name" route argument. The search and paging
 * view models are created only when that argument is present.
 */
package app.nav

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.zalroria.coto.common.presentation.paging.viewmodel.PagingUIProviderViewModel
import com.zalroria.coto.feature.search.community.presentation.viewmodel.SearchViewModelImpl
import app.search.participation.SearchScreenContent

object SearchRouteContent {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // This is null both when the entry has no arguments and when the key is absent.
        val screenName = backStackEntry.arguments?.getString("screen_name")

        // When the name is null nothing is composed and neither view model is requested.
        screenName?.let { name ->
            val searchViewModel = hiltViewModel<SearchViewModelImpl>()
            val pagingUIViewModel = hiltViewModel<PagingUIProviderViewModel>()

            // The second parameter of SearchScreenContent keeps its default value.
            SearchScreenContent(
                name,
                viewModel = searchViewModel,
                pagingViewModel = pagingUIViewModel
            )
        }
    }
}
