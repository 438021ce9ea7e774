/*
 * Two holder classes keep the view models and the screen state, so the tab host can call them as
 * composables with a selected flag or a page index. SentTabBlock forwards to SentTab, with the
 * invite card's title and icon from the shared state and a click adapter over
 * ConnectionsViewModel. SentTab collects the sent view model's loading state and its paged list.
 * It shows the invite card, then either the empty state or one contact row per sent request.
 * Withdraw sets the loading flag first and then launches the withdraw action. A centred loading
 * indicator is drawn after the content whenever the paging provider's check or the loading flag
 * holds.
 */
package connections.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import app.accessory.ContactItem
import app.accessory.ItemAccessory
import app.connections.ConnectionsUiState
import app.connections.ScreenTooltip
import app.connections2.SentLoadingUpdater
import app.connections2.SentUserClickedNavigation
import app.connections2.WithdrawConnectionAction
import app.invite.InviteCard
import com.zalroria.coto.common.presentation.paging.viewmodel.PagingUIProviderViewModel
import com.zalroria.coto.domain.models.user.getName
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabSentViewModel
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsViewModel
import connection.ConnectionTitleTooltip
import kotlinx.coroutines.launch
import loading.LoadingIndicator
import world.eve.coto.R

/** Title of the Sent tab, with its walkthrough tooltip while the screen's tooltip is TAB_REQUESTED. */
class SentTabTitle(
    private val viewModel: ConnectionsViewModel,
    private val state: State<ConnectionsUiState>,
) {
    /**
     * Reading state.value inside invoke makes the title recompose when the screen tooltip changes.
     * The tab's selected flag is passed on as connected.
     */
    @Composable
    operator fun invoke(selected: Boolean) {
        ConnectionTitleTooltip(
            title = stringResource(R.string.tab_title_sent),
            connected = selected,
            show = state.value.screenTooltip == ScreenTooltip.TAB_REQUESTED,
            tipText = stringResource(R.string.tooltip_tab_sent),
            onNextClick = TooltipNextReference(viewModel),
        )
    }
}

/**
 * The Sent tab: the invite card over the requests the user has sent, each with Withdraw; the
 * invite goes to the shared ConnectionsViewModel, the list to sentViewModel.
 */
class SentTabBlock(
    private val viewModel: ConnectionsViewModel,
    private val sentViewModel: ConnectionsTabSentViewModel,
    private val state: State<ConnectionsUiState>,
) {
    /**
     * The page index is ignored; this block always draws the Sent tab.
     */
    @Composable
    operator fun invoke(page: Int) {
        // The icon URL and title are read on each call, so the card follows updates to
        // ConnectionsUiState.
        SentTab(sentViewModel, state.value.inviteButtonIconUrl, state.value.inviteButtonTitle, GainButtonClickAdapter(viewModel))
    }
}

@Composable
fun SentTab(
    viewModel: ConnectionsTabSentViewModel,
    gainButtonIconUrl: String,
    gainButtonText: String,
    gainButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
    pagingUIProvider: PagingUIProviderViewModel = hiltViewModel(),
) {
    // This collects only the loading flag from sentState; the rows come from sentPages.
    val sentState = viewModel.sentState.collectAsState()
    val users = viewModel.sentPages.collectAsLazyPagingItems()
    Column(modifier = modifier.fillMaxSize()) {
        InviteCard(title = gainButtonText, iconUrl = gainButtonIconUrl, modifier = Modifier.padding(10.dp), onClick = gainButtonClick)
        // itemCount is also zero before the first page arrives, so the empty state shows during
        // the first load too.
        if (users.itemCount == 0) {
            EmptyConnectionsTab(showButton = false)
        } else {
            LazyColumn(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // Keying rows by user id keeps each row's state with its user when pages shift the
                // indexes. A slot whose item is still null draws nothing.
                items(users.itemCount, key = users.itemKey { it.id }) { index ->
                    val user = users[index] ?: return@items
                    // A tap on the row opens that user; the Withdraw button ignores the three
                    // values its callback receives.
                    ContactItem(
                        id = user.id,
                        name = user.getName(),
                        aliasId = user.aliasId,
                        description = user.contactName,
                        imageUrl = user.avatarUrl,
                        onClick = { SentUserClickedNavigation(viewModel, user.id).run() },
                        type = ItemAccessory.WithButton(onWithdrawClick = { _, _, _ ->
                            SentLoadingUpdater(viewModel, true).run()
                            viewModel.viewModelScope.launch(viewModel.dispatchers.main) {
                                // The loading flag is set before this launch, so the indicator
                                // appears at the moment of the tap. Running in viewModelScope ties
                                // the call to the view model, not to this composition.
                                WithdrawConnectionAction(viewModel, user.id).run()
                            }
                        }),
                        index = index,
                    )
                }
            }
        }
    }
    // The indicator is a sibling emitted after the Column, so where it lands depends on the
    // caller's layout.
    if (pagingUIProvider.isRefreshComplete(users) || sentState.value.isLoading) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { LoadingIndicator() }
    }
}
