package app.webdialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ui.theme.LocalTypography

/**
 * A modal bottom sheet that opens as soon as it is composed, with an optional title over the content;
 * the content gets the action that hides the sheet. The screens pass the state and the content under
 * several names (bottomSheetState or sheetState, suspendBottomSheetController; content or block;
 * isDismissible or isCancellable).
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DynamicBottomSheetDialog(
    sheetState: ModalBottomSheetState? = null,
    content: (@Composable (onDismiss: () -> Unit) -> Unit)? = null,
    backgroundColor: Color = Color.White,
    showDragHandle: Boolean = true,
    isFullScreen: Boolean = false,
    isDraggable: Boolean = true,
    isDismissible: Boolean = true,
    title: String = "",
    suspendBottomSheetController: ModalBottomSheetState? = sheetState,
    block: (@Composable (onDismiss: () -> Unit) -> Unit)? = content,
    isCancellable: Boolean = isDismissible,
) {
    val state = suspendBottomSheetController ?: return
    val scope = rememberCoroutineScope()
    val sheet = remember(state, scope, block) { DynamicBottomSheetContent({ dismiss -> block?.invoke(dismiss) }, scope, state) }
    LaunchedEffect(state) { state.show() }
    ModalBottomSheetLayout(
        sheetState = state,
        sheetBackgroundColor = backgroundColor,
        sheetGesturesEnabled = isDraggable && isCancellable,
        sheetContent = {
            Column(modifier = if (isFullScreen) Modifier.fillMaxHeight() else Modifier.fillMaxWidth()) {
                if (title.isNotEmpty()) {
                    Text(text = title, style = LocalTypography.current.h4SemiBold, modifier = Modifier.padding(16.dp))
                }
                with(sheet) { Content() }
            }
        }
    ) {}
}
