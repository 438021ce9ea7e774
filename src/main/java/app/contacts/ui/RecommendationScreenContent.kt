package app.contacts.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import androidx.paging.compose.LazyPagingItems
import cache.RecommendationConnectionUiState
import com.zalroria.valnerio.viewmodels.RecommendationConnectionViewModelImpl
import com.zalroria.coto.presentation.general.models.State as ModelState
import app.util.l1_2
import app.textfield.PlaceholderTextField
import world.eve.coto.R
import com.fenriro.sdk.core.ext.search

/**
 * Content of the recommendation screen: search field, grouped contact list and the footer bar.
 */
@Composable
fun ConstraintLayoutScope.RecommendationScreenContent(
    viewModel: RecommendationConnectionViewModelImpl,
    uiState: State<RecommendationConnectionUiState>,
    contactsState: LazyPagingItems<ModelState>,
    searchText: State<String>,
    hasPermission: MutableState<Boolean>,
    permissionDenied: MutableState<Boolean>,
) {
    // The list sits between the search field's bottom and the footer's top, so the footer's
    // barrier reference is needed here as well as inside SelectionFooter.
    val (search, recyclerView, bottomBarMaterial, bottomBar) = createRefs()

    PlaceholderTextField(
        text = searchText.value,
        onValueChange = { viewModel.onSearch(it) },
        placeholder = stringResource(R.string.search),
        modifier = l1_2.p(l1_2.j(Modifier.constrainAs(search, ConstrainWithPaddingLambda))),
    )

    val listModifier =
        Modifier.constrainAs(recyclerView) {
            top.linkTo(search.bottom)

            end.linkTo(parent.end)
            bottom.linkTo(bottomBar.top)
            // fillToConstraints gives the list exactly the height left between the search field
            // and the footer.
            height = Dimension.fillToConstraints
        }

    // Keyed on loadState, so the view model hears about paging load changes once per change, not
    // on every recomposition.
    LaunchedEffect(contactsState.loadState) {
        viewModel.onLoadStateChanged(contactsState.loadState)
    }

    // Grouping is by the first character of the name. A null user or a null or empty name goes
    // under the null key, and the grouping reruns on each recomposition.
    RecommendationListContent(
        isLoading = hasPermission.value,
        isError = permissionDenied.value,
        query = searchText.value,
        state = contactsState,
        onQueryChange = { viewModel.isUserSelected(it) },
        groupedContacts = uiState.value.userList.groupBy { it?.name?.firstOrNull() },
        onRetry = { viewModel.selectAllUsers() },
        modifier = listModifier,
    )

    SelectionFooter(
        barrierRef = bottomBar,
        containerRef = bottomBarMaterial,
        state = uiState.value,
        hasPermission = permissionDenied.value,
        query = searchText.value,
        onPermissionCallback = { viewModel.askForContactPermission() },
        onSelectAll = { viewModel.deselectAllUsers() },
        onInvite = { viewModel.connectUsers() },
    )
}
