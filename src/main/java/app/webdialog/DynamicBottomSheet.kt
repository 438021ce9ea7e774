package app.webdialog

import android.content.Context
import android.view.ViewGroup
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import app.general.extensions.ContextExtensions

/**
 * Shows [content] in a [DynamicBottomSheetDialog] over this context's activity: a ComposeView added to
 * the activity's content view, which [BottomSheetWrapperEffect] removes again once the sheet is hidden.
 * Without an activity (an application context) nothing is shown.
 */
@OptIn(ExperimentalMaterialApi::class)
fun Context.showDynamicBottomSheet(
    backgroundColor: Color,
    title: String?,
    content: @Composable (onDismiss: () -> Unit) -> Unit,
) {
    val activity = ContextExtensions.findActivity(this) ?: return
    val container = activity.findViewById<ViewGroup>(android.R.id.content)
    val composeView = ComposeView(activity)
    composeView.setContent {
        val controller = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
        val visibleState = remember { mutableStateOf(false) }
        LaunchedEffect(controller.currentValue) {
            BottomSheetWrapperEffect(controller, container, composeView, {}, visibleState)()
        }
        DynamicBottomSheetDialog(
            sheetState = controller,
            content = content,
            backgroundColor = backgroundColor,
            title = title.orEmpty(),
        )
    }
    container.addView(composeView)
}
