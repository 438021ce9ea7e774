/*
 * Lays out a Material modal bottom sheet whose visibility the caller controls through sheetState;
 * the sheet itself is only a fixed header, a 1 dp divider and the caller's content stacked in a
 * full-width column.
 */
package bottomsheet

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ui.theme.LocalEveColors
import ui.theme.LocalTypography

/**
 * A modal bottom sheet under a header line, shown and hidden through sheetState; the header is
 * underlined in headerBorderColor. With confirmValueChange false the user can't drag it away.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun HeaderBottomSheet(
    sheetState: ModalBottomSheetState,
    header: String,
    headerBorderColor: Color,
    confirmValueChange: Boolean,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The trailing empty lambda is the layout's own screen content, so nothing is drawn under the
    // sheet and scrim except what the caller draws elsewhere.
    ModalBottomSheetLayout(
        sheetState = sheetState,
        sheetGesturesEnabled = confirmValueChange,
        sheetBackgroundColor = LocalEveColors.current.background,
        sheetContent = {
            Column(Modifier.fillMaxWidth()) {
                Text(header, style = LocalTypography.current.h6SemiBold, color = LocalEveColors.current.textPrimary,
                    modifier = Modifier.padding(24.dp))
                // The column fills the width, so this line spans the whole sheet between header
                // and content.
                Divider(color = headerBorderColor, thickness = 1.dp)
                // Runs in the column's scope, so the caller's items stack directly under the
                // divider.
                content()
            }
        },
    ) {}
}
