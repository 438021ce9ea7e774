/*
 * Renders the community-type step of community creation, where the user picks an availability type
 * and, only for private availability, a joining type. Two view models work together:
 * CommunityTypeViewModelImpl holds this step's selection state, and CreateCommunityViewModelImpl
 * holds the information gathered across the creation steps. Each selection change updates the
 * step's view model, copies its state into the shared view model's state, then calls
 * updateSelectionType. The Next button sends a CreateCommunityBundle built from the shared view
 * model's collected info.
 */
package app.createcommunity.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.general.extensions.ScreenEvent2
import app.general.extensions.showToast
import app.singleselection.SingleSelectionGroup
import app.singleselection.SingleSelectionItem
import app.singleselection.TypeList
import app.components.view.PageRows
import loading.LoadingIndicator
import app.support.ScrollableColumn
import ui2.BackScaffold
import com.zalroria.coto.features.createcommunity.communityinfo.presentations.viewmodels.CreateCommunityViewModelImpl
import com.zalroria.coto.features.createcommunity.communitytype.presentations.models.CommunityTypeUIState
import com.zalroria.coto.features.createcommunity.communitytype.presentations.viewmodels.CommunityTypeViewModelImpl
import com.zalroria.coto.presentation.navigation.models.CreateCommunityBundle
import world.eve.coto.R

@Composable
fun CommunityTypeContent(
    screenState: CommunityTypeUIState,
    updateNoteValue: (lastSelectedNoteItem: SingleSelectionItem?, currentSelectedNoteItem: SingleSelectionItem?) -> Unit,
    modifier: Modifier = Modifier,
) {

    ScrollableColumn(
        modifier = modifier.fillMaxSize(),
    ) {
        // Inside run, the list and flag names resolve on screenState, and this is screenState
        // itself.
        screenState.run {
            // The handler is rebuilt whenever screenState or updateNoteValue changes, so it always
            // wraps the current state and callback.
            val availabilityHandler = remember(screenState, updateNoteValue) {
                AvailabilitySelectionHandler(this, updateNoteValue)
            }

            TypeList(
                typesList = availabilityTypeList,
                onSelected = availabilityHandler,
            )

            Spacer(Modifier.height(16.dp))

            val joiningHandler = remember(screenState, updateNoteValue) {
                JoiningSelectionHandler(this, updateNoteValue)
            }

            // The joining options are only shown while isAvailabilityPrivate is true.
            SingleSelectionGroup(
                items = joiningTypeList,
                visible = isAvailabilityPrivate,
                onSelected = joiningHandler,
            )
        }
    }
}

@Composable
fun CommunityTypeSelectionScreen(
    modifier: Modifier = Modifier,
    viewModel: CreateCommunityViewModelImpl = viewModel(),
    viewModelDisplay: CommunityTypeViewModelImpl = viewModel(),
) {
    val uiStateDisplay = viewModelDisplay.state.collectAsState()
    val uiState = viewModel.state.collectAsState()
    val context = LocalContext.current

    // Keyed on the current event, so a new event restarts this effect. Only error messages are
    // handled; any other event is ignored and never marked as shown.
    LaunchedEffect(uiStateDisplay.value.screenEvent) {
        uiStateDisplay.value.screenEvent?.let {
            when (it) {
                is ScreenEvent2.ErrorStateMessage -> {
                    context.showToast(it.messageId, it.message)
                    // Clears the event after the toast is shown.
                    viewModelDisplay.onScreenEventsShown()
                }
                else -> {}
            }
        }
    }

    Column(
        modifier = modifier.fillMaxSize(),
    ) {
        BackScaffold(
            bodyContent = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .padding(
                            start = 24.dp,
                            top = 12.dp,
                            end = 24.dp,
                        )
                ) {
                    PageRows(
                        pages = 4,
                        splitIndex = 3,
                    )
                    Spacer(Modifier.height(24.dp))
                    // On each selection, the display state is copied into the shared view model's
                    // communityState before updateSelectionType is called, so that call runs after
                    // the shared state already holds this step's state.
                    CommunityTypeContent(
                        screenState = uiStateDisplay.value,
                        updateNoteValue = {last, current ->
                            viewModelDisplay.updateEnableValue(last,current)
                            uiState.value.communityState = uiStateDisplay.value
                            viewModel.updateSelectionType()
                        }
                    )
                }
            },
            onBackCLick = viewModelDisplay::onBackClicked,
            headerTitle = stringResource(R.string.connection_create_community),
            buttonTitle = stringResource(R.string.label_next),
            enableButton = uiStateDisplay.value.enableNext,
            onButtonClick = {
                viewModelDisplay.onNextClicked(
                    CreateCommunityBundle(
                        communityImageUri= viewModel.state.value.createCommunityInfo.communityImageUri,
                        communityName= viewModel.state.value.createCommunityInfo.communityName,
                        description= viewModel.state.value.createCommunityInfo.description,
                        communityType= viewModel.state.value.createCommunityInfo.communityType,
                        joiningType= viewModel.state.value.createCommunityInfo.joiningType,
                        communityTypeName= viewModel.state.value.createCommunityInfo.communityTypeName,
                        joiningTypeName= viewModel.state.value.createCommunityInfo.joiningTypeName)
                )
            }
        )

    }

    // The loading indicator is emitted after the column, only while isLoading is true.
    if (uiStateDisplay.value.isLoading) LoadingIndicator()
}
