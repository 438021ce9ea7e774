/*
 * Builds the create-post screen: it seeds view-model state from the navigation bundle on first
 * composition, collects that state, and renders a top bar with a publish button, the description
 * editor, a loading indicator and a leave-confirmation dialog. One-shot screen events carried in
 * the state are handled by SetUpScreenEvents, which acts on each one and then resets it to NoEvent
 * through the view model. A view-tree layout listener keeps the bring-into-view target visible
 * while the layout changes, and it is removed when the effect is disposed. Back presses ask for
 * confirmation instead of leaving.
 */
package createpost.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalroria.coto.features.createpost.presentation.viewmodel.CreatePostViewModelImpl
import com.zalroria.coto.presentation.navigation.models.CreatePostBundle
import app.createpost.CreatePostUiState.Companion.DEFAULT
import app.support.ContentContainer
import app.webdialog.AlertDialog
import app.general.extensions.ScreenEvent2 as ScreenEvent
import app.general.extensions.showToast
import app.community.ui2.showTopBar
import ui.theme.LocalEveColors
import loading.LoadingIndicator
import kotlinx.coroutines.flow.update
import world.eve.coto.R

@OptIn(ExperimentalComposeUiApi::class, ExperimentalFoundationApi::class)
@Composable
fun CreatePostScreen(
    bundle: CreatePostBundle?,
    modifier: Modifier = Modifier,
    isEditing: Boolean = false,
    viewModel: CreatePostViewModelImpl = viewModel(),
) {
    // Keyed on Unit, so initialization runs once each time the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        CreatePostInitializer(bundle, viewModel, isEditing).initialize(this)
    }

    // DEFAULT is shown until the flow delivers its first value.
    val uiState by viewModel.state.collectAsState(initial = DEFAULT)

    // Resetting to NoEvent after each event changes the effect key, so an equal event emitted
    // later still triggers again.
    SetUpScreenEvents(
        currentScreenEvent = uiState.screenEvent,
        onNextClick = {
            // Marks the current event as handled
            viewModel.state.update { it.copy(screenEvent = ScreenEvent.NoEvent) }
        },
    )

    val keyboardController = LocalSoftwareKeyboardController.current
    val descriptionText = remember { mutableStateOf("") }
    val hashtagText = remember { mutableStateOf("") }
    val focusRequester = remember { FocusRequester() }
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    // A Double in dp units rather than a Dp, e.g. a 400 dp wide screen gives 340.0.
    val contentWidth = screenWidth.value * 0.85

    // Intercepts system back and calls onShowAlertDialog(true) instead of popping the screen.
    BackHandler {
        viewModel.onShowAlertDialog(true)
    }

    val nestedScrollInterop = rememberNestedScrollInteropConnection()
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val coroutineScope = rememberCoroutineScope()
    val view = LocalView.current

    // Keeps the focused content visible whenever the layout changes (e.g. the keyboard opens)
    DisposableEffect(view) {
        val listener = BringIntoViewLayoutListener(coroutineScope, bringIntoViewRequester)
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)
        // The returned result removes this same listener instance when the effect leaves
        // composition or the view key changes.
        LayoutListenerDisposable(view, listener)
    }

    Scaffold(
        modifier = modifier,
        topBar = {
            showTopBar(
                inTitle = stringResource(id = R.string.create_post),
                textButtonLabel = stringResource(id = R.string.publish),
                onTextButtonClick = OnCreatePostPressedAction(viewModel),
                onBackClick = viewModel::onBackPressed,
                textButtonEnabled = uiState.enableNext && !uiState.isLoading,
            )
        },
    ) { paddingValues ->
        ContentContainer(
            modifier = Modifier
                .padding(paddingValues)
                .padding(horizontal = 16.dp)
                .nestedScroll(nestedScrollInterop),
        ) {
            CreatePostDescriptionContent(
                screenWidth = screenWidth,
                contentWidth = contentWidth,
                descriptionText = descriptionText,
                focusRequester = focusRequester,
                keyboardController = keyboardController,
                bringIntoViewRequester = bringIntoViewRequester,
                screenState = uiState,
                viewModel = viewModel,
                hashtagText = hashtagText,
            )
        }

        // Effects run after composition is applied, so the requester handed to the content above
        // has had a chance to attach before focus is requested.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }

        if (uiState.isLoading) {
            LoadingIndicator()
        }

        if (uiState.showAlertDialog) {
            LeaveConfirmationDialog(
                onDismiss = viewModel::onDiscardClicked,
                onConfirm = viewModel::onLeaveConfirmed,
            )
        }
    }
}

/**
 * Runs side effects for the current one-shot event and then calls onNextClick to mark it handled;
 * ClearFocusEvent is only acknowledged, and any other event is ignored without a reset.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SetUpScreenEvents(
    currentScreenEvent: ScreenEvent,
    onNextClick: () -> Unit,
) {
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // Keyed on the event, so each new event restarts this block and cancels unfinished handling of
    // the previous one.
    LaunchedEffect(currentScreenEvent) {
        when (currentScreenEvent) {
            is ScreenEvent.ErrorStateMessage -> {
                context.showToast(
                    message = currentScreenEvent.message,
                    messageRes = currentScreenEvent.messageRes,
                )
                onNextClick()
            }
            is ScreenEvent.NextClickedEvent -> {
                // A false hideKeyboard shows the soft keyboard and a true one hides it; a null
                // controller skips both.
                if (!currentScreenEvent.hideKeyboard) {
                    keyboardController?.show()
                } else {
                    keyboardController?.hide()
                }
                onNextClick()
            }
            is ScreenEvent.ClearFocusEvent -> onNextClick()
            else -> Unit
        }
    }
}

@Composable
private fun LeaveConfirmationDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Not dismissible, so the prompt closes only through the discard or OK action.
    AlertDialog(
        title = stringResource(id = R.string.are_you_sure_you_want_to_leave_now),
        message = stringResource(id = R.string.post_will_not_save_until_upload_finished),
        dismissible = false,
        dismissFirst = true,
        cancelText = stringResource(id = R.string.no_discard),
        cancelAction = onDismiss,
        confirmText = stringResource(id = R.string.ok_action),
        confirmAction = onConfirm,
    )
}
