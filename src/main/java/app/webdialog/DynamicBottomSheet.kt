package app.webdialog

import android.content.Context
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.general.extensions.ContextExtensions
import app.invite.ShareButton
import ui.theme.LocalTypography
import world.eve.coto.R

/** The sheet state the sheet framework names: Material's. */
@OptIn(ExperimentalMaterialApi::class)
typealias BottomSheetController = androidx.compose.material.ModalBottomSheetState

/**
 * Shows [content] in a modal bottom sheet over the activity's content: a ComposeView is added to the
 * activity's content container, and once the sheet has been hidden it is taken off again and
 * [onDismiss] runs. The content gets the action that hides the sheet.
 */
fun Context.showDynamicBottomSheet(
    backgroundColor: Color,
    onDismiss: (() -> Unit)?,
    content: @Composable ColumnScope.(onDismiss: () -> Unit) -> Unit,
) {
    val activity = ContextExtensions.findActivity(this) ?: return
    val container = activity.findViewById<ViewGroup>(android.R.id.content)
    val composeView = ComposeView(activity)
    composeView.setContent {
        DynamicSheetContent(
            container, composeView, System.currentTimeMillis(), Modifier, true, backgroundColor,
            true, "", false, false, onDismiss ?: NoOpAction, content,
        )
    }
    container.addView(composeView)
}

/**
 * The sheet of [showDynamicBottomSheet]: shown on its first composition ([BottomSheetWrapperEffect]),
 * drawn by [showModalSheet] (drag handle when [first], divider under the title [text] when [second],
 * the title row with its close button also without a title when [third]); a sheet that is not
 * [cancelable] can't be swiped away.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun BottomSheetWrapper(
    container: ViewGroup,
    composeView: ComposeView,
    id: Long,
    properties: Modifier,
    cancelable: Boolean,
    color: Color,
    first: Boolean,
    text: String,
    second: Boolean,
    third: Boolean,
    onDismiss: () -> Unit,
    content: @Composable ColumnScope.(onDismiss: () -> Unit) -> Unit
) {
    val scope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden,
        confirmValueChange = { cancelable || it != ModalBottomSheetValue.Hidden },
        skipHalfExpanded = true,
    )
    val visible = remember(id) { mutableStateOf(false) }
    LaunchedEffect(sheetState.currentValue) {
        BottomSheetWrapperEffect(sheetState, container, composeView, onDismiss, visible)()
    }
    val hide = remember(sheetState) { ShowBottomSheetLambda(scope, sheetState) }
    showModalSheet(
        sheetState = sheetState,
        content = { content(hide) },
        backgroundColor = color,
        titledModifier = properties,
        showScrim = first,
        showDivider = second,
        titledText = text,
        sheetEnabled = third,
    )
}

/**
 * A titled message with a confirm button; confirming hides the sheet, then runs [onConfirm];
 * closing hides it, then runs [onCancel].
 */
@Composable
fun BottomSheetTextContent(
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    onDismiss: () -> Unit,
    title: String,
    message: String,
    confirmText: String,
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = title,
            modifier = Modifier.padding(start = 24.dp, top = 20.dp, end = 24.dp),
            textAlign = TextAlign.Center,
            style = LocalTypography.current.subTitle1SemiBold
        )
        Text(
            text = message,
            modifier = Modifier.padding(start = 24.dp, top = 16.dp, end = 24.dp),
            textAlign = TextAlign.Center,
            style = LocalTypography.current.body1Reg
        )
        ShareButton(
            text = confirmText,
            onClick = remember(onDismiss, onConfirm) { SequentialAction(onDismiss, onConfirm) },
            modifier = Modifier.padding(start = 24.dp, top = 40.dp, end = 24.dp)
        )
        TextButton(
            onClick = remember(onDismiss, onCancel) { SequentialDismissAction(onDismiss, onCancel) },
            modifier = Modifier.padding(bottom = 24.dp)
        ) {
            Text(text = stringResource(id = R.string.cancel), style = LocalTypography.current.body1Reg)
        }
    }
}
