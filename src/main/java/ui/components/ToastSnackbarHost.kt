package ui.components

import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/** Shows each message of the host state as a toast-like snackbar in the given colour. */
@Composable
fun ToastSnackbarHost(
    hostState: SnackbarHostState,
    backgroundColor: Color,
    style: TextStyle = TextStyle.Default,
) {
    SnackbarHost(hostState) { data ->
        Snackbar(backgroundColor = backgroundColor) { Text(text = data.message, style = style) }
    }
}
