/*
 * Builds the connections screen: a scaffold with a top bar and a scrollable four-tab row, where
 * each tab's title and body come from action objects tied to the shared ConnectionsViewModel and
 * one tab-specific view model. Screen state flows in from viewModel.state and drives the
 * add-button tooltip, the share-link handler and the touch-blocking overlay. Contact permission is
 * requested only once the tooltip sequence has reached NONE. While a tooltip is active, tab
 * touches are consumed and a full-size tap target completes the tooltip instead.
 */
package connections.ui

import ui.theme.LocalEveColors
import android.Manifest
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabAllViewModel
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabConnectedViewModel
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabReceivedViewModel
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabSentViewModel
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsViewModel
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.rememberPermissionState
import timber.log.Timber
import app.connections.ScreenTooltip
import app.tabs.TabViewConfig
import app.tabs.TabViewItem
import app.ui.compositions.ShareLinkHandler
import app.connections2.UpdateShareToAction
import app.general.extensions.copyToClipboard
import data.remote.LoadResult
import app.tabs.TabRow

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun ConnectionsScreen(
    modifier: Modifier = Modifier,
    viewModel: ConnectionsViewModel = hiltViewModel(),
    tabAllViewModel: ConnectionsTabAllViewModel = hiltViewModel(),
    tabConnectedViewModel: ConnectionsTabConnectedViewModel = hiltViewModel(),
    tabSentViewModel: ConnectionsTabSentViewModel = hiltViewModel(),
    tabReceivedViewModel: ConnectionsTabReceivedViewModel = hiltViewModel(),
) {

    val platformContext = LocalContext.current
    // The State holder is kept as well as the delegated value, so the remembered tab lambdas can
    // read it later; uiState is the value read during this composition.
    val uiStateHolder = viewModel.state.collectAsState()
    val uiState by uiStateHolder

    val contactsPermissionState = rememberPermissionState(Manifest.permission.READ_CONTACTS)

    val tooltipEnded = uiState.screenTooltip == ScreenTooltip.NONE
    // Keyed on tooltipEnded, so the effect runs on first composition and again each time the flag
    // flips; e.g. going from ADD_BUTTON to NONE restarts it and launches the request if permission
    // is still missing.
    LaunchedEffect(tooltipEnded) {
        // Status is read when the effect runs; once it is Granted, neither branch is taken and
        // nothing is logged.
        if (contactsPermissionState.status != PermissionStatus.Granted) {
            if (tooltipEnded) {
                Timber.d("Tooltip is done, requesting permission is possible")
                contactsPermissionState.launchPermissionRequest()
            } else {
                Timber.d("Waiting for the tooltip process to complete")
            }
        }
    }

    // Keyed on Unit, so this refresh runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        tabAllViewModel.refreshAllData()
    }

    // When sharing completes, the share request state is set back to LoadResult.Idle through the
    // view model; while the share sheet is up, the link is passed to copyToClipboard with the
    // toast text and copy action from the current state.
    ShareLinkHandler(
        requestState = uiState.shareLinkRequestState,
        shareCompleted = { UpdateShareToAction(viewModel, LoadResult.Idle)() },
        duringShareSheetPopUp = { shareTo ->
            platformContext.copyToClipboard(
                message = shareTo,
                toastMessage = uiState.copyToastMessage,
                copyButtonAction = uiState.shareLinkToClipboard
            )
        }
    )

    Scaffold(
        modifier = modifier,
        topBar = {
            ConnectionsTopBar(
                onSearchClick = OnSearchClickedAction(viewModel),
                onShareClick = GainButtonClickAction(viewModel),
                onAddClick = OnAddConnectionsAction(viewModel),
                showAddButtonTooltip = uiState.screenTooltip == ScreenTooltip.ADD_BUTTON,
                onTooltipClick = TooltipNextAction(viewModel)
            )
        }
    ) { contentPadding ->
        val connectionTabItems = remember {
            // Remembered without keys, so the list is built once; each lambda gets uiStateHolder
            // rather than uiState so it reads the latest state instead of a value captured on
            // first composition. Tabs use the all, connected, received and sent view models in
            // that order.
            listOf(
                TabViewItem(
                    titleContent = { ConnectionsAllTabItem(viewModel, uiStateHolder)(it) },
                    content = {
                        ConnectionsTabContent(viewModel, tabAllViewModel, contactsPermissionState, uiStateHolder)(it)
                    }
                ),
                TabViewItem(
                    titleContent = { ConnectionsTabTitleContent(viewModel, uiStateHolder)(it) },
                    content = { ConnectedTabContent(viewModel, tabConnectedViewModel, uiStateHolder)(it) }
                ),
                TabViewItem(
                    titleContent = { PendingTabContent(viewModel, uiStateHolder)(it) },
                    content = { PendingSectionContent(viewModel, tabReceivedViewModel, uiStateHolder)(it) }
                ),
                TabViewItem(
                    titleContent = { SentTabTitle(viewModel, uiStateHolder)(it) },
                    content = { SentTabBlock(viewModel, tabSentViewModel, uiStateHolder)(it) }
                )
            )
        }

        Box(
            modifier = Modifier
                .padding(contentPadding)
        ) {
            // While a tooltip is shown, touches on the tabs are swallowed
            Box(
                modifier = if (uiState.screenTooltip != ScreenTooltip.NONE) {
                    // Reading in the Initial pass lets this parent consume every change before the
                    // TabRow children see it; the loop ends only when this modifier leaves
                    // composition, i.e. when the tooltip becomes NONE and the plain Modifier
                    // replaces it.
                    Modifier.pointerInput(Unit) {
                        awaitPointerEventScope {
                            while (true) {
                                awaitPointerEvent(PointerEventPass.Initial).changes.forEach { it.consume() }
                            }
                        }
                    }
                } else {
                    Modifier
                }
            ) {
                TabRow(
                    TabViewConfig(
                        tabs = connectionTabItems,
                        backgroundColor = LocalEveColors.current.background,
                        isScrollable = true,
                        onTabSelected = { viewModel.trackStep(it) }
                    )
                )
            }

            if (uiState.screenTooltip != ScreenTooltip.NONE) {
                // Full-size overlay over the tabs; any tap on it runs CompleteTooltipAction, and
                // indication = null suppresses the press feedback.
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = CompleteTooltipAction(viewModel)
                        )
                )
            }
        }
    }
}
