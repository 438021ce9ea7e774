/*
 * Places a snackbar near the bottom of the screen. A full-size column pushes its content to the
 * bottom, 178 dp above the edge and centred horizontally, where the Material SnackbarHost shows
 * the state's current snackbar. Each snackbar is drawn with rounded corners in the given
 * background color. Its text comes from SnackbarMessage, which reads the message from the same
 * host state.
 */
package app.exit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ui.theme.LocalEveColors

/**
 * Column filling the width that hosts the snackbar above a fixed bottom padding.
 * [contentColor] falls back to the theme's snackbar text color.
 */
@Composable
fun SnackbarHost(
    snackbarHostState: SnackbarHostState,
    color: Color,
    modifier: Modifier = Modifier,
    contentColor: Color = LocalEveColors.current.getWhite(),
) {
    Column(
        modifier = modifier.fillMaxSize().padding(bottom = 178.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Bottom,
    ) {
        // Fixed 312 by 64 size.
        SnackbarHost(snackbarHostState, Modifier.size(312.dp, 64.dp)) {
            // The content reads the host state's current data rather than the data the host passes
            // to this lambda.
            Snackbar(
                shape = RoundedCornerShape(8.dp),
                backgroundColor = color,
                content = SnackbarMessage(snackbarHostState, contentColor),
            )
        }
    }
}
