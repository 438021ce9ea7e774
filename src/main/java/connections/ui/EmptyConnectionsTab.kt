/*
 * A centred column with an icon, a no-contacts message and an optional invite link. Every colour
 * comes from the theme's composition locals, so the empty state follows the current theme. The
 * default onButtonClick does nothing, so a caller that keeps showButton on without a handler gets
 * a link that does nothing.
 */
package connections.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import world.eve.coto.R

/**
 * The connections tabs' empty state: the empty-contacts icon and text, and, unless showButton is
 * off (while a tooltip is up), the invite link that calls onButtonClick.
 */
@Composable
fun EmptyConnectionsTab(modifier: Modifier = Modifier, showButton: Boolean = true, onButtonClick: () -> Unit = {}) {
    // The caller's modifier comes first, then full width, then 24dp padding, so the content is
    // inset inside the full-width column.
    Column(modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // A null contentDescription marks the icon as decorative; the message below carries the
        // meaning for accessibility services.
        Icon(
            painter = painterResource(R.drawable.ic_empty_connections),
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            tint = LocalEveColors.current.getGray585858(),
        )
        // The vertical padding spaces the message 8dp from the icon above and from the link below.
        Text(
            text = stringResource(R.string.no_contacts),
            modifier = Modifier.padding(vertical = 8.dp),
            color = LocalEveColors.current.textPrimary,
            textAlign = TextAlign.Center,
        )
        // SentTab passes false here, so its empty state shows only the icon and the message.
        if (showButton) {
            // Only this text takes clicks; the underlined button style marks it as a link.
            Text(
                text = stringResource(R.string.invite_and_earn),
                modifier = Modifier.clickable(onClick = onButtonClick),
                color = LocalEveColors.current.accent,
                style = LocalTypography.current.buttonRegularUnderline,
            )
        }
    }
}
