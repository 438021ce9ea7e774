/*
 * Shows a post description with a trim length of 70 and a caller-given expand label, and opens any
 * tapped hyperlink in an external browser.
 */
package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import app.dialog.PostDescription
import app.general.extensions.openExternalBrowser

@Composable
fun ExpandableText(text: String, expandText: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified, suffix: String = "") {
    // The context is captured during composition because the link callback runs later, outside
    // composable scope, where LocalContext cannot be read.
    val context = LocalContext.current
    PostDescription(
        text = text,
        modifier = modifier,
        textColor = color,
        trimLength = 70,
        expandText = expandText,
        expandable = true,
        onHyperlinkClick = {
            context.openExternalBrowser(it)
        }
    )
}
