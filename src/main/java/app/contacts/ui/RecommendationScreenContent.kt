/*
 * Lays out the recommendation screen in a ConstraintLayout: a search field at the top, a contact
 * list between the field and the footer, and a selection footer. User actions go to the view model
 * as setEvent calls or as query updates. uiState, searchText and the paging items come back in and
 * are read on each recomposition. The two MutableState flags are only read here and passed as
 * given into ConnectionContent and SelectionFooter.
 */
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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import app.contacts.state.RecommendationConnectionScreenEvent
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
    // Four references are created. The list's bottom links to bottomBar, and the footer receives
    // both bottomBar and bottomBarMaterial.
    val (search, recyclerView, bottomBarMaterial, bottomBar) = createRefs()

    // Each keystroke builds a fresh SetQueryReference for the view model and applies it to the new
    // text.
    PlaceholderTextField(
        text = searchText.value,
        onValueChange = { SetQueryReference(viewModel)(it) },
        placeholder = stringResource(R.string.search),
        modifier = Modifier.constrainAs(search, ConstrainWithPaddingLambda).fillMaxWidth().wrapContentHeight(),
    )

    val listModifier =
        Modifier.constrainAs(recyclerView) {
            // With both dimensions set to fillToConstraints, the list takes exactly the space from
            // the search field's bottom to bottomBar's top and between the parent's edges.
            top.linkTo(search.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(bottomBar.top)
            height = Dimension.fillToConstraints
            width = Dimension.fillToConstraints
        }

    // Keyed on loadState, so the loaded users reach the view model's state once per change, not
    // on every recomposition.
    LaunchedEffect(contactsState.loadState) {
        syncSelectedUsers(contactsState, viewModel)
    }

    // Grouping is by the first character of the name (the state's groupedUsers), and the grouping
    // reruns on each recomposition.
    ConnectionContent(
        isError = hasPermission.value,
        isEmpty = permissionDenied.value,
        query = searchText.value,
        paging = contactsState,
        onEvent = { viewModel.setEvent(it) },
        grouped = uiState.value.groupedUsers,
        onInviteClick = { viewModel.setEvent(RecommendationConnectionScreenEvent.InviteUsersEvent) },
        modifier = listModifier,
    )

    // selectAllRef receives bottomBar, the reference the list sits above, and connectRef receives
    // bottomBarMaterial. isSyncing reads the same permissionDenied value that ConnectionContent
    // gets as isEmpty.
    SelectionFooter(
        selectAllRef = bottomBar,
        connectRef = bottomBarMaterial,
        state = uiState.value,
        isSyncing = permissionDenied.value,
        query = searchText.value,
        onSelectAll = { viewModel.setEvent(RecommendationConnectionScreenEvent.SelectAll) },
        onDeselectAll = { viewModel.setEvent(RecommendationConnectionScreenEvent.DeselectAllSelected) },
        onConnect = { viewModel.setEvent(RecommendationConnectionScreenEvent.ConnectUsersEvent) },
    )
}
