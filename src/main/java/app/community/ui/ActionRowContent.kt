package app.community.ui

import androidx.compose.runtime.Composable

/**
 * Renders the upcoming feature dialog.
 *
 * @param text The dialog text to display
 * @param onPrimaryClicked Callback for the primary action
 */
@Composable
fun ActionRowContent(
    text: String,
    onPrimaryClicked: () -> Unit
) {
    // A thin wrapper: the text and the click handler go through unchanged.
    UpcomingFeatureDialog(
        featureName = text,
        onDismiss = onPrimaryClicked
    )
}
