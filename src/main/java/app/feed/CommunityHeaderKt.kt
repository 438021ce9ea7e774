/*
 * Draws a community header: a row with the community title and a close button, and below it a join
 * button. It holds no data of its own except the title's interaction source. Every tap is handed
 * straight to the caller's callbacks. Colors and the text style are read from the theme's
 * composition locals.
 */
package app.feed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.feed.engagement.CloseIconButton
import app.feed.engagement.JoinButton
import app.ui.model.JoinActionResolver
import app.ui.model.JoiningKindUi
import ui.theme.LocalEveColors
import ui.theme.LocalTypography

@Composable
fun renderCommunityHeader(
    title: String,
    participationState: JoinActionResolver,
    joiningType: JoiningKindUi,
    onClose: () -> Unit,
    onCTAClicked: () -> Unit,
    onCommunityNameClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the title all the width left over once the close button is
            // measured, so a long name takes less room instead of pushing the button out of the
            // row.
            Text(
                modifier = Modifier
                    .weight(1f)
                    // Community name is clickable without a ripple.
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onCommunityNameClicked
                    ),
                color = LocalEveColors.current.textPrimary,
                text = title,
                style = LocalTypography.current.body2Reg
            )
            // The close button is not weighted, so it keeps its own size at the end of the row and
            // passes onClose through unchanged.
            CloseIconButton(
                onClick = onClose,
                color = LocalEveColors.current.textPrimary
            )
        }
        // The join button sits under the title row in the column, tinted with the accent color.
        // Its tap is wrapped in a new lambda that just calls onCTAClicked.
        JoinButton(
            joinState = participationState,
            joiningType = joiningType,
            onClick = { onCTAClicked() },
            color = LocalEveColors.current.accent
        )
    }
}
