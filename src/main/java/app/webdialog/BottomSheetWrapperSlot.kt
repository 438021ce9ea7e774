/*
 * Turns a color resource id into the Color that BottomSheetWrapper expects and forwards every
 * other argument unchanged, in the same order.
 */
package app.webdialog

import android.view.ViewGroup
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource

/**
 * Resolves [colorRes] to a color and shows [content] through [BottomSheetWrapper].
 */
@Composable
internal fun BottomSheetWrapperSlot(
    colorRes: Int,
    container: ViewGroup,
    composeView: ComposeView,
    id: Long,
    properties: Modifier,
    cancelable: Boolean,
    first: Boolean,
    text: String,
    second: Boolean,
    third: Boolean,
    onDismiss: () -> Unit,
    content: @Composable ColumnScope.(onDismiss: () -> Unit) -> Unit
) {
    // colorResource resolves against the current composition's resources, so it can only be called
    // from composable code like this.
    BottomSheetWrapper(
        container,
        composeView,
        id,
        properties,
        cancelable,
        colorResource(colorRes),
        first,
        text,
        second,
        third,
        onDismiss,
        content
    )
}
