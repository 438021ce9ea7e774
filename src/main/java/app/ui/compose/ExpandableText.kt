package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import app.dialog.PostDescription
import app.general.extensions.openUrl

@Composable
fun ExpandableText(text: String, expandText: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified, suffix: String = "") {
    // Read here because LocalContext is only readable in composition, not inside the link click
    // lambda.
    val context = LocalContext.current
    // Always starts collapsed and expandable, with a collapsed length of 70.
    PostDescription(
        content = text,
        modifier = modifier,
        color = color,
        collapsedTextLength = 70,
        expandText = expandText,
        suffix = suffix,
        isExpandable = true,
        isExpanded = false,
        onLinkClick = {
            openUrl(context, it)
        }
    )
}
