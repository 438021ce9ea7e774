/*
 * Renders the global search screen from GlobalSearchViewModelImpl. It collects the view state and
 * the search query as Compose state, and each user action either writes back into the view model
 * or launches work in its viewModelScope on the main dispatcher. Typed text goes straight into
 * searchQuery, and all three tabs receive that flow as their queryFlow. Error events are shown as
 * a toast and then cleared in viewState, so each one shows once. Share and copy requests go to
 * ShareLinkHandler, which reports back through updateShareTo.
 */
package globalsearch.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.toolbar.TopBar
import app.general.extensions.ContextExtensions
import app.general.extensions.ContextExtensions.showToast
import app.general.extensions.copyToClipboard
import app.general.extensions.ScreenEvent2 as ScreenEvent
import app.globalsearch2.GlobalSearchUiState
import app.tabs.TabRow
import app.tabs.TabViewConfig
import app.tabs.TabViewItem
import app.textfield.PlaceholderTextField
import app.ui.compositions.ShareLinkHandler
import feed.impression.ScrollEvent
import com.zalroria.coto.feature.globalsearch.presentation.viewmodel.GlobalSearchViewModelImpl
import com.zalroria.coto.presentation.general.models.State
import kotlinx.coroutines.flow.asStateFlow
import data.remote.LoadResult
import globalsearch.viewmodel.BackNavigationJob
import globalsearch.viewmodel.ItemImpressionCoroutine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import ui.theme.EveColors
import world.eve.coto.R
import com.fenriro.sdk.core.ext.search

@Composable
fun GlobalSearchScreen(
    globalSearchViewModel: GlobalSearchViewModelImpl,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Until the first value is collected, the screen draws from a default GlobalSearchUiState, so
    // every field read below starts from its defaults.
    val viewState by globalSearchViewModel.viewState.collectAsState(initial = GlobalSearchUiState())
    val searchText by globalSearchViewModel.searchQuery.collectAsState(initial = "")

    // Shows a pending error message once, then clears the screen event.
    LaunchedEffect(viewState.screenEvent) {
        // The event is copied to a local because a delegated property cannot be smart-cast by the
        // is-check.
        val currentScreenEvent = viewState.screenEvent
        if (currentScreenEvent is ScreenEvent.ErrorStateMessage) {
            context.showToast(currentScreenEvent.messageId, currentScreenEvent.message)
            Timber.i("onScreenEventsShown")
            // Setting NoEvent changes the effect key, so the effect runs once more, but the
            // is-check then fails and the toast is not repeated.
            globalSearchViewModel.viewState.update { currentState ->
                currentState.copy(screenEvent = ScreenEvent.NoEvent)
            }
        }
    }

    // ShareLinkHandler calls this when sharing ends, and it sets the share request state back to
    // LoadResult.Loading with false as the second argument.
    val onShareCompleted: () -> Unit = {
        globalSearchViewModel.updateShareTo(LoadResult.Loading, false)
    }

    // viewState is read when the lambda is invoked, so the toast text and clipboard flag come from
    // the latest collected state.
    val onCopy: (String) -> Unit = {
        context.copyToClipboard(it, viewState.copyToastMessage, viewState.shareLinkToClipboard)
    }

    ShareLinkHandler(viewState.shareLinkRequestState, onShareCompleted, onCopy)

    // Back navigation runs in the view model's scope on its main dispatcher, so it keeps running
    // even if this composition leaves first.
    val onGoBack: () -> Unit = {
        Timber.i("goBackToPrevious")
        globalSearchViewModel.viewModelScope.launch(globalSearchViewModel.dispatcherProvider.main) {
            globalsearch.viewmodel.BackNavigationJob(globalSearchViewModel)()
        }
    }

    // The parameter shadows the collected searchText, and the field shows the new text only after
    // it flows back through searchQuery into the collection above.
    val onSearchTextChanged: (String) -> Unit = { searchText ->
        globalSearchViewModel.searchQuery.value = searchText
    }

    // Only the first tab gets this callback, as its onItemClick, and each call starts its own
    // coroutine with that ScrollEvent.
    val onItemImpression: (ScrollEvent) -> Unit = { scrollEvent ->
        Timber.i("onItemImpression")
        globalSearchViewModel.viewModelScope.launch(globalSearchViewModel.dispatcherProvider.main) {
            globalsearch.viewmodel.ItemImpressionCoroutine(globalSearchViewModel, scrollEvent)()
        }
    }

    // The content lambdas capture resetDataSource by value, so it must be a key. Without it, the
    // tabs would keep the value from the first build and never see a requested refresh, and a
    // change to any key rebuilds all three tabs.
    val tabs = remember(globalSearchViewModel.suggestionsFlow, globalSearchViewModel.peopleFlow, globalSearchViewModel.communitiesFlow, viewState.resetDataSource) {
        // The list order is the tab order. The first two tabs refresh on resetDataSource and clear
        // it through resetPagingDataSource(false), while the third is driven by pageNumber and has
        // no onRefreshDone.
        listOf(
            TabViewItem(
            title = context.getString(R.string.post),
            content = {
                GlobalSearchTab(
                    lazyColumnItems = globalSearchViewModel.suggestionsFlow,
                    queryFlow = globalSearchViewModel.searchQuery,
                    manualRefresh = viewState.resetDataSource,
                    onRefreshDone = { globalSearchViewModel.resetPagingDataSource(false) },
                    onItemClick = onItemImpression
                )
            }
        ),
        TabViewItem(
            title = context.getString(R.string.community),
            content = {
                GlobalSearchTab(
                    lazyColumnItems = globalSearchViewModel.peopleFlow,
                    queryFlow = globalSearchViewModel.searchQuery,
                    manualRefresh = viewState.resetDataSource,
                    onRefreshDone = { globalSearchViewModel.resetPagingDataSource(false) }
                )
            }
        ),
        TabViewItem(
            title = context.getString(R.string.profile),
            content = {
                ProfileSearchTab(
                    lazyColumnItems = globalSearchViewModel.communitiesFlow,
                    queryFlow = globalSearchViewModel.searchQuery,
                    manualRefresh = globalSearchViewModel.pageNumber.asStateFlow()
                )
            }
        ))
    }

    // The Scaffold padding goes on before the 8dp side inset, so the content starts below the top
    // bar.
    Scaffold(
        modifier = modifier,
        topBar = {
            TopBar(
                title = stringResource(R.string.search),
                showBackButton = true,
                onBackClick = onGoBack
            )
        },
        content = { paddingValues ->
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
                    .then(Modifier.padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 0.dp))
            ) {
                    // The field takes its one line; the tab row's weight gives it the rest of the
                    // column height left after padding.
                    PlaceholderTextField(
                        value = searchText,
                        onValueChange = onSearchTextChanged,
                        placeholder = stringResource(R.string.search),
                        modifier = Modifier
                            .padding(start = 2.dp, top = 0.dp, end = 2.dp, bottom = 0.dp)
                            .fillMaxWidth(),
                    )
                TabRow(
                    config = TabViewConfig(
                        modifier = Modifier.weight(1f),
                        tabs = tabs,
                        unselectedTabColor = EveColors.defaultScheme.current.getVioletB26AFD(),
                        showIndicator = true,
                    )
                )
                }
            }
        )
}
