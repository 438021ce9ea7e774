/*
 * Forwards its twelve arguments unchanged and in order to BottomSheetWrapper, taking an already
 * resolved Color, unlike BottomSheetWrapperSlot.
 */
package app.webdialog

import android.view.ViewGroup
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView

/**
 * Passes all of its arguments on to [BottomSheetWrapper].
 */
@Composable
internal fun DynamicSheetContent(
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
    // The arguments are positional; first, second and third are all Boolean, so swapping them
    // would still compile.
    BottomSheetWrapper(
        container,
        composeView,
        id,
        properties,
        cancelable,
        color,
        first,
        text,
        second,
        third,
        onDismiss,
        content
    )
}
