/*
 * Composes the create-community info step: a back scaffold with an image picker, name and
 * description fields, a bottom sheet for choosing the picture, and an optional camera widget. Text
 * entry is kept in local state and forwarded to CreateCommunityViewModelImpl, whose state drives
 * the Next button, the name error text, the loading overlay and one-off screen events. The image
 * URI is shared between the preview, the sheet content and the camera result. The sheet is shown
 * through HideKeyboardAndLaunch and hidden by back presses, both through suspend calls launched in
 * the remembered scope.
 */
package app.communityinfo.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import bottomsheet.HeaderBottomSheet
import app.camera.CameraVideoWidget
import coil.annotation.ExperimentalCoilApi
import com.zalroria.coto.features.createcommunity.communityinfo.presentations.models.CreateCommunityUiState
import com.zalroria.coto.features.createcommunity.communityinfo.presentations.viewmodels.CreateCommunityViewModelImpl
import app.support.ContentContainer
import app.general.extensions.ScreenEvent2 as ScreenEvent
import app.general.extensions.showToast
import androidx.compose.ui.graphics.Color
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import kotlinx.coroutines.launch
import loading.LoadingOverlay
import ui2.BackScaffold
import world.eve.coto.R

@ExperimentalCoilApi
@Composable
fun CommunityInfoScreen(
    modifier : Modifier = Modifier,
    viewModel: CreateCommunityViewModelImpl = viewModel()
) {
    val focusManager = LocalFocusManager.current
    val context = LocalContext.current
    val keyboard = LocalSoftwareKeyboardController.current

    // Until the view model's state emits, the screen renders with CreateCommunityUiState.EMPTY.
    val uiState by viewModel.state.collectAsState(CreateCommunityUiState.EMPTY)
    // Starts as Uri.EMPTY. The preview, the sheet content and the camera callback all read or
    // write this one state.
    val selectedImageUri = rememberSaveable { EmptyUriFactory() }
    val modalSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    val scope = rememberCoroutineScope()
    // Controls whether CameraVideoWidget is composed, and the widget's callbacks set it back to
    // false.
    var openCamera = remember { mutableStateOf(false) }

    // Local copy of the name shown in the field; every edit and every clear is also reported to
    // the view model.
    val communityName =  remember { mutableStateOf("") }

    // Handed to both the name field and DataRefreshCoroutine.
    val requester = remember { FocusRequester() }

    // While j() holds, back presses go to the sheet state instead of the screen
    if (modalSheetState.isVisible) {
        BackHandler {
            // hide is a suspend call, so it is launched in the remembered scope.
            scope.launch {
                CommunityInfoLaunchedEffect(modalSheetState)
            }
        }
    }

    BackScaffold(
        title =
        stringResource(id = R.string.create_community),
        btnText = stringResource(id = R.string.label_next),
        btnEnable = uiState.enableNext,
        onBackClick = {
            viewModel.onBackClicked()
        },
        onBtnClicked = {
            viewModel.onNextClicked()
        },
        modifier = modifier,
    ) {
        ContentContainer.Container (
            modifier = Modifier.padding(
                horizontal = 24.dp
            )
        ) {

            // Tapping the image button runs HideKeyboardAndLaunch, which clears focus and shows
            // the picture sheet.
            CreateCommunityPageImage(
                selectedUri = selectedImageUri,
                onImageUpdateBtnClicked = HideKeyboardAndLaunch(focusManager, scope, modalSheetState)
            )

            Spacer(modifier = Modifier.height(16.dp))

            // The clear button is enabled only while the local name is non-empty.
            CreateCommunityPageInfoFields(
                nameState = communityName,
                enableClear = communityName.value.isNotEmpty(),
                onClearClicked = {
                    communityName.value = ""
                    viewModel.onCommunityNameCleared()
                      },
                onNameChanged = {
                    communityName.value = it
                    viewModel.onCommunityNameEntered(it)
                },
                errorMsg = uiState.communityNameAssistText,
                focusRequester = requester,
                onDescriptionChanged = viewModel::onCommunityDescriptionEntered)
        }
        // Uses the same modalSheetState that the image button shows and the back handler hides.
        HeaderBottomSheet(
            sheetState = modalSheetState,
            header = stringResource(id = R.string.set_profile_picture),
            headerBorderColor = Color.Black,
            confirmValueChange =  false,
        ) {

            DynamicBottomSheetContent(
                modalSheetState = modalSheetState,
                openCamera = openCamera,
                selectedImageUri = selectedImageUri,
                viewModel = viewModel,
                scope = scope)
        }

        if(uiState.isLoading) {
            LoadingOverlay()
        }

        // Keyed on Unit, so DataRefreshCoroutine runs once when this content enters composition
        // and not on each recomposition.
        LaunchedEffect(Unit) {

            DataRefreshCoroutine(requester).invoke(this)
        }

    }
    // Composed outside the scaffold, and only while openCamera is true.
    if(openCamera.value) {
        CameraVideoWidget(
            onUriResult = {
                if(it != null) {
                    // Only a non-null result updates the URI and the view model. openCamera is
                    // reset either way, which removes the widget.
                    selectedImageUri.value = it
                    viewModel.onImageSelected(selectedImageUri.value.toString())
                    scope.launch {
                        ScrollToTopCoroutine(modalSheetState).invoke(this)
                    }
                }
                openCamera.value = false},
            // Without the camera permission the camera closes again.
            onPermissionResult = { serveAlternative ->
                if (serveAlternative) openCamera.value = false
            },
        )
    }


    // Reruns whenever screenEvent changes. Error messages become a toast and next-click events
    // toggle the keyboard, and both are acknowledged with onScreenEventsShown; other events are
    // ignored.
    LaunchedEffect(key1 = uiState.screenEvent) {
        if (uiState.screenEvent is ScreenEvent.ErrorStateMessage) {
            context.showToast(
                messageId = (uiState.screenEvent as ScreenEvent.ErrorStateMessage).messageId,
                message = (uiState.screenEvent as ScreenEvent.ErrorStateMessage).message
            )
            viewModel.onScreenEventsShown()
        } else if(uiState.screenEvent is ScreenEvent.NextClickedEvent) {
            // A hideKeyboard value of true hides the soft keyboard and false shows it. If keyboard
            // is null, nothing happens.
            val showKeyboard = (uiState.screenEvent as ScreenEvent.NextClickedEvent).hideKeyboard
            if (showKeyboard) {
                keyboard?.hide()
            } else {
                keyboard?.show()
            }
            viewModel.onScreenEventsShown()
        }
    }
}
