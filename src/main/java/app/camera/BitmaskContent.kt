package app.camera

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.button.ActionButton

/**
 * Renders a 72dp action button that invokes [onDismiss] when clicked.
 */
@Composable
fun BitmaskContent(
    onDismiss: () -> Unit,
) {
    // The content slot is empty, so only the 72dp button shows, and a click calls onDismiss
    // directly.
    ActionButton(
        onClick = onDismiss,
        modifier = Modifier.size(72.dp),
    ) {
    }
}
