/*
 * Centres its content in a full-width column with 16 dp of padding. It draws a LoadingIndicator of
 * size 48, followed by a caption whose colour and style come from the theme's composition locals.
 */
package app.ui.loading

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import loading.LoadingIndicator
import ui.theme.LocalEveColors
import ui.theme.LocalTypography

/** The list's loading row: the spinner, with a line of text under it when showText is set. */
@Composable
fun LoadingView(modifier: Modifier = Modifier, showText: Boolean = false, text: String = "") {
    // The caller's modifier comes first in the chain, so fillMaxWidth and the padding are added
    // after whatever the caller has set.
    Column(
        modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        LoadingIndicator(size = 48)
        // When showText is false, text is ignored whatever it holds.
        if (showText) {
            Text(text, color = LocalEveColors.current.textPrimary, style = LocalTypography.current.caption)
        }
    }
}
