/*
 * Draws the All tab of the connections screen: an invite card on top and, below it, a view chosen
 * by the contact sync state. Sync state, share-link requests and contact lists all come from the
 * view model's uiState flow, so the tab recomposes on each emission. A share-link handler runs
 * alongside, with its loading view hidden while a sync is already showing one. In the permission
 * branch, a granted permission logs an event and may start a contact sync, while a denied one
 * shows a dialog whose dismissal opens app settings.
 */
package connections.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewModelScope
import app.contacts4.PermissionDeniedDialog
import app.connections.ContactSyncState as ListContactsState
import app.connections2.SyncContactsAction
import app.general.extensions.copyToClipboard
import data.remote.LoadResult
import app.invite.InviteCard
import app.ui.compositions.ShareLinkHandler
import app.ui.loading.LoadingView
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabAllViewModel
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.shouldShowRationale
import kotlinx.coroutines.launch
import timber.log.Timber
import world.eve.coto.R

@OptIn(ExperimentalPermissionsApi::class)
@Composable
internal fun ConnectionsTabAllContent(
    viewModel: ConnectionsTabAllViewModel,
    permissionState: PermissionState,
    showContent: Boolean,
    gainButtonIconUrl: String,
    gainButtonText: String,
    gainButtonClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // While a tooltip is shown only the empty view is drawn, without its button
    if (showContent) {
        EmptyConnectionsTab(showButton = false)
        return
    }
    val state = viewModel.uiState.collectAsState()
    viewModel.seeAllState.collectAsState()
    val context = LocalContext.current
    // For example, a SYNCING or REQUESTING state gives true, and it is passed on as hideLoading.
    val isLoading = state.value.contactSyncState in arrayOf(
        ListContactsState.SYNCING,
        ListContactsState.REQUESTING
    )

    // The first callback resets the share request to LoadResult.Idle. The second copies the given
    // text via copyToClipboard with the state's shareLinkToClipboard value.
    ShareLinkHandler(
        state.value.shareLinkRequestState,
        { viewModel.updateShareTo(LoadResult.Idle) },
        { text: String -> context.copyToClipboard(text, "", state.value.shareLinkToClipboard) },
        hideLoading = isLoading
    )

    Column(modifier = modifier.fillMaxSize()) {
        InviteCard(
            gainButtonText,
            gainButtonIconUrl,
            modifier = Modifier.padding(10.dp),
        ) { gainButtonClick() }

        Surface(modifier = Modifier.fillMaxWidth()) {
            // Branches match ContactSyncState by declaration position, so reordering that enum's
            // constants changes which view each state shows. Positions above 5 draw nothing.
            when (state.value.contactSyncState.ordinal) {
                0 -> LoadingView()
                1 -> LoadingView(
                    showText = true,
                    text = stringResource(R.string.preparing_contacts)
                )
                2 -> LoadingView(
                    showText = true,
                    text = stringResource(R.string.loading_connections)
                )
                3 -> EmptyConnectionsTab(onButtonClick = InviteClickedReference(viewModel))
                4 -> {
                    // Even when sync has finished, the list appears only if invitable contacts or
                    // platform users exist; when both are empty, the empty view is shown instead.
                    if (state.value.invitableContacts.isEmpty() && state.value.platformUsers.isEmpty()) {
                        EmptyConnectionsTab(onButtonClick = InviteClickAdapter(viewModel))
                    } else {
                        LazyColumn(
                            Modifier.fillMaxSize(),
                            content = ConnectionsLazyColumnContent(viewModel, state)
                        )
                    }
                }
                5 -> {
                    // The tracking event and the sync check run once each time this state is entered.
                    if (permissionState.status.isGranted) {
                        // The Unit key runs this once while the branch stays composed, and again
                        // only after the branch leaves and re-enters composition.
                        LaunchedEffect(Unit) {
                        Timber.d("track permission: permissionGranted")
                        viewModel.triggerEvent("contact_access", mapOf("contact_access" to 1))
                        // Reads the flow's current value at effect time rather than the state
                        // captured at composition.
                        val listContactsState = viewModel.uiState.value.contactSyncState
                        // Only UNKNOWN or NOT_SYNCED start a sync; every other state just logs.
                        if (listContactsState in arrayOf(ListContactsState.UNKNOWN, ListContactsState.NOT_SYNCED)) {
                            Timber.i("Permission granted. Syncing contacts")
                            // Launched in viewModelScope, the sync keeps running even if this
                            // effect is cancelled when the branch leaves composition.
                            viewModel.viewModelScope.launch(viewModel.dispatchers.main) {
                                SyncContactsAction(viewModel).run()
                            }
                        } else {
                            Timber.i("Permission granted but contact should not be synced")
                        }
                        }
                    } else {
                        Timber.d("track permission: TabAllPermissionNotGranted")
                        // Event value 1 marks a granted permission; value 2 is sent only when a
                        // rationale should be shown, and a denial without a rationale sends no
                        // event.
                        if (permissionState.status.shouldShowRationale) {
                            viewModel.triggerEvent("contact_access", mapOf("contact_access" to 2))
                        }
                        PermissionDeniedDialog(onDismissDialog = OpenAppSettingsAction(context))
                    }
                }
                else -> Unit
            }
        }
    }
}
