/*
 * Draws the report screen from the state that ReportViewModelImpl exposes, and sends user actions
 * back to it. When the screen is first composed, it applies the optional bundle to the view model
 * and asks for the report reasons. After that, it reacts to one-shot screen events (a toast, or
 * showing or hiding the keyboard) and acknowledges each one. While the screen is shown, the
 * window's soft input mode is pan. The body shows a title, a subtitle and the reason list.
 * Loading, confirmation-dialog and success overlays are each turned on by their own state flag.
 */
package report.ui

import ui.theme.LocalEveColors
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalroria.coto.features.postinteraction.report.presentations.viewmodels.ReportViewModelImpl
import com.zalroria.coto.presentation.navigation.models.ReportBundle
import com.zalroria.coto.presentation.navigation.models.ReportFor
import ui.theme.EveColorScheme
import ui.theme.LocalTypography
import app.general.extensions.ScreenEvent2
import app.general.extensions.findActivity
import app.general.extensions.showToast
import app.webdialog.AlertDialog
import loading.LoadingIndicator
import app.immutable.ImmutableList
import app.report.ui.ReportReasonList
import world.eve.coto.R as CR
import kotlinx.coroutines.cancel

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ReportScreen(
    bundle: ReportBundle?,
    modifier: Modifier = Modifier,
    viewModel: ReportViewModelImpl = viewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state triggers
    // recomposition.
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    val keyboardController = LocalSoftwareKeyboardController.current
    val context = LocalContext.current
    val otherReasonReportState = uiState.otherReasonReportState

    // Keyed on reportFor, so the strings are looked up again only when the report target changes.
    // COMMENT and POST share one pair of strings. UNKNOWN gives an empty title and subtitle.
    val (title, subtitle) = remember(uiState.reportFor) {
        when (uiState.reportFor) {
            ReportFor.COMMENT,
            ReportFor.POST,
            -> context.getString(CR.string.report_screen_title) to context.getString(
                CR.string.report_screen_sub_title
            )

            ReportFor.USER -> context.getString(CR.string.report_user_screen_title) to context.getString(
                CR.string.report_user_screen_sub_title
            )

            ReportFor.UNKNOWN -> "" to ""
        }
    }

    // The Unit key runs this once for each time the screen enters composition. A null bundle skips
    // the parameter update. The parameters are set before reasons are requested.
    LaunchedEffect(Unit) {
        bundle?.let { viewModel.updateInputParams(it) }
        viewModel.loadReportReasons()
    }
    // Restarts whenever screenEvent changes. A key equal to the previous one would not restart it,
    // so each handled event is acknowledged to let the view model move on from it. Other event
    // types are ignored here.
    LaunchedEffect(uiState.screenEvent) {
        when (val event = uiState.screenEvent) {
            is ScreenEvent2.ErrorStateMessage -> {
                context.showToast(
                    event.messageRes,
                    event.message
                )
                viewModel.onScreenEventsShown()
            }

            is ScreenEvent2.NextClickedEvent -> {
                // If there is no keyboard controller, the safe calls do nothing, but the event is
                // still acknowledged.
                if (event.hideKeyboard) keyboardController?.hide() else keyboardController?.show()
                viewModel.onScreenEventsShown()
            }

            else -> {}
        }
    }

    // Pan mode is set once on entry. On dispose, the activity is looked up again and its window is
    // set to ADJUST_RESIZE. If findActivity returns null, the mode is left unchanged.
    DisposableEffect(Unit) {
        val activity = context.findActivity()
        activity?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
        onDispose {
            context.findActivity()?.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
        }
    }

    // System back presses are routed to the view model instead of popping the screen directly.
    BackHandler(onBack = viewModel::onBackClicked)

    Scaffold(
        modifier = modifier,
        backgroundColor = LocalEveColors.current.getWhite(),
        topBar = ReportAppBarHolder.appBarContent,
    ) { paddingValues ->
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = LocalEveColors.current.getGrayEAEAEA(),
        )
        // The Scaffold's inner padding is applied first, then 24dp on the sides and 16dp on top.
        Column(
            modifier = Modifier
                .wrapContentSize()
                .padding(paddingValues)
                .padding(start = 24.dp, top = 16.dp, end = 24.dp),
        ) {
            Text(
                text = title,
                color = LocalEveColors.current.getGray585858(),
                style = LocalTypography.current.body1Bold,
            )
            Text(
                text = subtitle,
                color = LocalEveColors.current.getGray828282(),
                modifier = Modifier.padding(top = 16.dp),
                style = LocalTypography.current.body2Reg,
            )
            // The reason states are wrapped in ImmutableList before being passed on. The free-text
            // "other" option is always offered, and its input state comes from the view model.
            ReportReasonList(
                reportReasonStates = ImmutableList(uiState.reportReasonStateList),
                showOtherReason = true,
                state = otherReasonReportState
            )
        }
        // These three overlays depend on separate flags, so more than one can be present at the
        // same time.
        if (uiState.isLoading) LoadingIndicator()
        if (uiState.showConfirmationAlertDialog) {
            ReportConfirmationDialog(
                onDismiss = viewModel::onDismissAlertDialog,
                onSubmit = viewModel::onSubmitReport
            )
        }
        if (uiState.showSuccessView) {
            ReportSuccessContent(onDone = viewModel::onDoneClicked)
        }
    }
}

/**
 * The dialog cannot be dismissed by tapping outside it. The user must choose cancel, which calls
 * onDismiss, or submit, which calls onSubmit.
 */
@Composable
fun ReportConfirmationDialog(
    onDismiss: () -> Unit,
    onSubmit: () -> Unit,
) {
    AlertDialog(
        title = stringResource(CR.string.we_are_here_for_you),
        message = stringResource(CR.string.tell_us_your_feeling_by_submit),
        dismissible = false,
        cancelText = stringResource(CR.string.cancel),
        cancelAction = onDismiss,
        confirmText = stringResource(CR.string.submit),
        confirmAction = onSubmit,
    )
}
