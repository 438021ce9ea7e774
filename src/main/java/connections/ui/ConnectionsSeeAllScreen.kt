/*
 * Picks one of two paging flows from the screen type and collects it. The refresh load state is
 * copied into two remembered flags, which ConnectionsSeeAllContent reads. The bar and the content
 * are stacked in a Column.
 */
package connections.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import app.connections2.SeeAllBackNavigation
import world.eve.coto.R
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsSeeAllViewModel
import com.zalroria.coto.presentation.navigation.models.SeeAllScreenType

/**
 * The see-all list of one kind (my network or invites, by the "type" argument) under its back bar,
 * with its error and progress flags taken from the refresh state.
 */
@Composable
fun ConnectionsSeeAllScreen(viewModel: ConnectionsSeeAllViewModel) {
    // Any type other than CONNECTIONS_MY_NETWORK gets the invites list and the invite title.
    val myNetwork = viewModel.resolveScreenType() == SeeAllScreenType.CONNECTIONS_MY_NETWORK
    val pagingItems =
        if (myNetwork) viewModel.userPages.collectAsLazyPagingItems()
        else viewModel.invitePages.collectAsLazyPagingItems()
    val refresh = pagingItems.loadState.refresh
    // remember keeps the same State objects across recompositions, so the content always holds the
    // same references.
    val showError = remember { mutableStateOf(false) }
    val showProgress = remember { mutableStateOf(false) }
    // Both flags are rewritten on every recomposition, so they return to false once refresh leaves
    // Error or Loading.
    showError.value = refresh is LoadState.Error
    showProgress.value = refresh is LoadState.Loading
    Column {
        // This overload takes a back callback and a title resource, unlike the title-and-buttons
        // bar of the same name.
        ConnectionsTopBar(
            onBackPressed = { SeeAllBackNavigation(viewModel)() },
            title = if (myNetwork) R.string.my_connections else R.string.invite_to_coto,
        )
        // The content object is built with a second, Hilt-provided view model, and then invoked by
        // the trailing call.
        ConnectionsSeeAllContent(pagingItems, showError, viewModel, hiltViewModel(), showProgress)()
    }
}
