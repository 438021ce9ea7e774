/*
 * Community settings screen: a single choice for availability, another for joining approval shown
 * only when availability is private, a Save action, and a delete entry behind a confirmation
 * dialog. The composables read and write the view model's uiState flow directly. A supplied bundle
 * seeds the choices once, and each tap rebuilds both lists and enableSave. Save and delete set
 * isLoading before launching the view model's call on viewModelScope, and error events are shown
 * as a toast and then cleared.
 */
package app.selection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.general.extensions.ScreenEvent2
import app.general.extensions.showToast
import app.invite.ListItem
import app.invite.ShareItem
import loading.LoadingIndicator
import ui2.BackScaffold
import app.singleselection.SingleSelectionGroup
import app.singleselection.SingleSelectionItem
import app.singleselection.TypeList
import app.webdialog.AlertDialog
import ui.theme.LocalEveColors
import community.settings.CommunityProfileSettingsUiState
import com.zalroria.coto.features.communityprofile.setting.presentation.viewmodel.CommunityProfileSettingsViewModelImpl
import com.zalroria.coto.presentation.navigation.models.CommunityProfileSettingBundle
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import world.eve.coto.R
import kotlinx.coroutines.cancel

/**
 * Main Community Setting screen
 */
@Composable
fun CommunityProfileSettingsScreen(
    viewModel: CommunityProfileSettingsViewModelImpl,
    bundle: CommunityProfileSettingBundle?,
    modifier: Modifier = Modifier
) {
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // remember keeps the dialog flag across recompositions, but the flag starts false again
    // whenever the screen re-enters composition.
    var showDeleteDialog by remember { mutableStateOf(false) }

    // Update bundle data when received
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once per entry into composition, and a null bundle leaves
        // the state as it is. Example: a bundle with availabilityId "a1" and joiningId "j2" stores
        // those ids, and the bundle itself as communityDetails, without touching either list's
        // isSelected flags.
        if (bundle != null) {
            Timber.i("updateBundleData")
            viewModel.uiState.update {
                it.copy(
                    availabilitySelectedItem = bundle.availabilityId,
                    joiningSelectedItem = bundle.joiningId,
                    communityDetails = bundle
                )
            }
        }
    }

    // Handle screen events
    LaunchedEffect(uiState.screenEvent) {
        // The effect restarts each time screenEvent changes. An ErrorStateMessage is toasted once
        // and then replaced by NoEvent, so a recomposition won't show it again. That reset
        // restarts the effect, which falls to the else branch and does nothing.
        when (val event = uiState.screenEvent) {
            is ScreenEvent2.ErrorStateMessage -> {
                context.showToast(event.messageId, event.message)
                Timber.i("onScreenEventsShown")
                viewModel.uiState.update {
                    it.copy(screenEvent = ScreenEvent2.NoEvent)
                }
            }

            else -> {}
        }
    }

    // Main content
    Column(
        modifier = modifier.fillMaxSize()
    ) {
        // On a selection, an item's isSelected becomes true only when its id equals the reported
        // item's id, and a null item is compared as "". enableSave comes from the stored
        // availabilitySelectedItem and joiningSelectedItem ids, which this update leaves
        // unchanged: with both ids set from the bundle, Save stays enabled whatever is tapped.
        BackScaffold(
            content = {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                ) {
                    // Profile sections
                    ProfileFieldsList(
                        uiState = uiState,
                        onSelectionChanged = { availabilityItem, joiningItem ->
                            Timber.i("updateEnableValue")
                            viewModel.uiState.update { state ->
                                state.copy(
                                    enableSave = state.availabilitySelectedItem.isNotEmpty() && state.joiningSelectedItem.isNotEmpty(),
                                    availabilityTypeList = state.availabilityTypeList.map { item ->
                                        item.copy(isSelected = (availabilityItem?.id ?: "") == item.id)
                                    },
                                    joiningTypeList = state.joiningTypeList.map { item ->
                                        item.copy(isSelected = (joiningItem?.id ?: "") == item.id)
                                    })
                            }
                        }
                    )

                    // The weighted spacer takes whatever height the column has left, so the delete
                    // entry sits at its bottom.
                    Spacer(modifier = Modifier.weight(1f))

                    // Delete community item
                    ListItem(
                        state = ShareItem.Text(
                            title = stringResource(R.string.delete_community),
                            horizontalArrangement = Arrangement.Center,
                            contentColorDefault = LocalEveColors.current.getRedF64670(),
                            pressedColor = LocalEveColors.current.getRedF64670()
                        ),
                        onClick = { showDeleteDialog = true },
                    )
                }

                // Delete confirmation dialog
                if (showDeleteDialog) {
                    // Confirm sets isLoading first and then launches removeCommunity on
                    // viewModelScope with the main dispatcher, so the call outlives this
                    // composition. The dialog closes right after the launch, without waiting for
                    // the removal.
                    DeleteCommunityDialog(
                        onConfirm = {
                            Timber.i("deleteCommunity")
                            viewModel.uiState.update { it.copy(isLoading = true) }
                            viewModel.viewModelScope.launch(viewModel.dispatchers.main) {
                                viewModel.removeCommunity()
                            }
                            showDeleteDialog = false
                        },
                        onDismiss = { showDeleteDialog = false }
                    )
                }
            },
            onBackClick = {
                viewModel.onBackClicked()
            },
            title = stringResource(R.string.setting),
            actionText = stringResource(R.string.save),
            actionEnabled = uiState.enableSave,
            onActionClick = {
                Timber.i("onSaveClicked")
                viewModel.uiState.update { it.copy(isLoading = true) }
                val state = viewModel.uiState.value
                viewModel.viewModelScope.launch(viewModel.dispatchers.main) {
                    // state was read after isLoading became true, so saveSetting gets that
                    // snapshot with the current selections.
                    viewModel.saveSetting(state)
                }
            }
        )
    }

    // Loading indicator
    if (uiState.isLoading) {
        // Shown whenever isLoading is true; this screen only sets the flag, on Save and on delete.
        LoadingIndicator()
    }
}

/**
 * Profile fields section with community type and joining approval
 */
@Composable
internal fun ProfileFieldsList(
    uiState: CommunityProfileSettingsUiState,
    onSelectionChanged: (SingleSelectionItem?, SingleSelectionItem?) -> Unit
) {
    // Each group reports its new choice together with the other group's current choice, which is
    // the first item marked isSelected, or null.
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        TypeList(
            typesList = uiState.availabilityTypeList,
            onSelected = { selectedItem ->
                onSelectionChanged(selectedItem, uiState.joiningTypeList.firstOrNull { it.isSelected })
            }
        )

        // The joining group gets isAvailabilityPrivate as visible, so it appears only when the
        // availability choice is private.
        Spacer(modifier = Modifier.height(24.dp))

        // Joining approval section
        SingleSelectionGroup(
            items = uiState.joiningTypeList,
            visible = uiState.isAvailabilityPrivate,
            onSelected = { selectedItem ->
                onSelectionChanged(uiState.availabilityTypeList.firstOrNull { it.isSelected }, selectedItem)
            }
        )
    }
}


/**
 * Delete community confirmation dialog
 */
@Composable
fun DeleteCommunityDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // The dialog is not dismissible, so only the confirm and cancel actions close it, and each
    // ends by clearing showDeleteDialog in the caller.
    AlertDialog(
        title = stringResource(id = R.string.delete_community_title),
        message = stringResource(id = R.string.delete_community_desc),
        dismissible = false,
        messageColor = LocalEveColors.current.getGray585858(),
        dismissFirst = true,
        confirmText = stringResource(id = R.string.delete),
        confirmAction = onConfirm,
        cancelText = stringResource(id = R.string.cancel),
        cancelAction = onDismiss
    )
}
