/*
 * Shows the history setting as a single-choice option list inside a back-and-save scaffold, driven
 * by the view model's state. UserProfileHistoryScreen collects uiState and passes its fields and
 * the view model's handlers to the stateless UserProfileHistoryContent. It also turns error events
 * into toasts and clears each event afterward by writing straight into the same state flow.
 */
package userprofile.history.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import app.gender.ui.GenderOptionList
import app.general.extensions.ScreenEvent2
import app.general.extensions.showToast
import loading.LoadingIndicator as Loading
import app.singleselection.SingleSelectionItem
import com.zalroria.coto.features.userprofile.history.presentations.models.UserProfileHistoryUiState
import com.zalroria.coto.features.userprofile.history.presentations.viewmodel.UserProfileHistoryViewModelImpl
import kotlinx.coroutines.flow.update
import ui2.BackScaffold
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import world.eve.coto.R

@Composable
fun UserProfileHistoryScreen(
    modifier: Modifier = Modifier,
    impl: UserProfileHistoryViewModelImpl = viewModel(),
) {
    val uiState by impl.uiState.collectAsState()
    val context = LocalContext.current

    UserProfileHistoryContent(
        historyOptionList = uiState.historyOptionList,
        isLoading = uiState.isLoading,
        isSaveButtonEnabled = uiState.isSaveButtonEnabled,
        onBackClick = impl::onBackClicked,
        onSaveClick = impl::onSaveClicked,
        onItemClick = impl::onHistoryOptionSelected,
        modifier = modifier,
    )
    // Keyed on the event, so the toast runs only when the event value changes, not on each
    // recomposition caused by list or loading updates.
    LaunchedEffect(uiState.screenEvent) {
        val screenEvent = uiState.screenEvent
        when (screenEvent){
            is ScreenEvent2.ErrorStateMessage -> {
                context.showToast(
                    screenEvent.messageRes,
                    screenEvent.message
                )
                // Resetting to NoEvent stops the error from being shown again, and lets a later
                // error equal to this one change the key and restart the effect.
                impl.uiState.update {
                    it.copy(
                        screenEvent = ScreenEvent2.NoEvent,
                    )
                }
            }

            else -> Unit
        }
    }
}

@Composable
fun UserProfileHistoryContent(
    historyOptionList : List<SingleSelectionItem>,
    isLoading: Boolean,
    isSaveButtonEnabled : Boolean,
    onBackClick: () -> Unit,
    onSaveClick : () -> Unit,
    onItemClick : (String) -> Unit,
    modifier: Modifier = Modifier
){
    BackScaffold(
        onBackClick = onBackClick,
        title = stringResource(R.string.history_setting),
        saveText = stringResource(R.string.save),
        isSaveButtonEnabled = isSaveButtonEnabled,
        onSaveClick = onSaveClick
    ){
        Box(modifier = modifier.fillMaxSize()) {
            // Each click hands the list's String value for that item to onItemClick, which the
            // screen binds to onHistoryOptionSelected.
            GenderOptionList(optionList = historyOptionList, onItemClick)
            // Placed after the list in the same Box, so the loading indicator is drawn over the
            // options while isLoading is true.
            if (isLoading){
                Loading()
            }
        }
    }
}
