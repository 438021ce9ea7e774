/*
 * Shows a list of visibility options with a save action, driven by a view model's state flow. The
 * stateful composable collects the view model's state. It passes the state's fields and the view
 * model's handlers to a stateless content composable, and turns one-shot error events into toasts.
 * The content composable draws the option list inside a scaffold that has back and save actions,
 * and lays a loading indicator over the list while loading.
 */
package userprofile.visibility.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.gender.ui.GenderOptionList
import app.general.extensions.ScreenEvent2 as ScreenEvent
import app.general.extensions.showToast
import app.singleselection.SingleSelectionItem
import com.zalroria.coto.features.userprofile.visibility.presentations.viewmodel.UserProfileVisibilityViewModel
import ui2.BackScaffold
import loading.LoadingIndicator as IOSLoadingIndicator
import kotlinx.coroutines.flow.update
import world.eve.coto.R

@Composable
fun UserProfileVisibilityScreen(
    modifier: Modifier = Modifier,
    viewModel: UserProfileVisibilityViewModel = viewModel(),
) {
    // Each new emission recomposes the screen, and every field passed below is read from this one
    // snapshot.
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current

    UserProfileVisibilityContent(
        privacyOptionList = uiState.privacyOptionList,
        isLoading = uiState.isLoading,
        isSaveButtonEnabled = uiState.isSaveButtonEnabled,
        onBackClick = viewModel::onBackClicked,
        onSaveClick = viewModel::onSaveClicked,
        onItemClick = viewModel::onVisibilityOptionSelected,
        modifier = modifier
    )

    // The effect is keyed on the event, so it runs again only when the event value changes, not on
    // every recomposition.
    LaunchedEffect(uiState.screenEvent) {
        when (val screenEvent = uiState.screenEvent) {
            is ScreenEvent.ErrorStateMessage -> {
                context.showToast(
                    screenEvent.messageRes,
                    screenEvent.message
                )
                // Setting the event back to NoEvent after the toast keeps the same error from
                // showing again. Because update is called here, uiState must be a
                // MutableStateFlow.
                viewModel.uiState.update {
                    it.copy(screenEvent = ScreenEvent.NoEvent)
                }
            }

            else -> {}
        }
    }
}

@Composable
fun UserProfileVisibilityContent(
    privacyOptionList: List<SingleSelectionItem>,
    isLoading: Boolean,
    isSaveButtonEnabled: Boolean,
    onBackClick: () -> Unit,
    onSaveClick: () -> Unit,
    onItemClick: (id: String) -> Unit,
    modifier: Modifier = Modifier
) {
    val visibilityTitle = stringResource(R.string.visibility)
    val saveText = stringResource(R.string.save)

    BackScaffold(
        content = {
            Box(
                modifier = modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                GenderOptionList(
                    optionList = privacyOptionList,
                    onItemClick = onItemClick
                )
                // The indicator is drawn after the list inside the Box, so it sits on top of the
                // list instead of replacing it.
                if (isLoading) {
                    IOSLoadingIndicator()
                }
            }
        },
        onBackClick = { onBackClick() },
        title = visibilityTitle,
        saveText = saveText,
        isSaveEnabled = isSaveButtonEnabled,
        onSaveClick = { onSaveClick() }
    )
}
