package app.ui.connections

import androidx.compose.runtime.Composable
import app.invite.InviteCardWithReward

/**
 * Renders an [InviteCardWithReward] with the given texts and click handler.
 */
@Composable
fun TextButtonContent(text: String, label: String, onClick: () -> Unit) {
    // Note the mapping: text becomes the title, label the icon URL.
    InviteCardWithReward(title = text, iconUrl = label, onClick = onClick)
}
