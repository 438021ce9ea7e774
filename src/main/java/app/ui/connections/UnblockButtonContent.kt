/*
 * Draws a full-width, padded column with an unblock icon centred above its label, both tinted with
 * the same gray from the current color scheme.
 */
package app.ui.connections

import ui.theme.EveColors
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ui.theme.EveColorScheme
import world.eve.coto.R

/**
 * Column content for an "Unblock" button with an icon and label.
 */
@Composable
fun UnblockButtonContent(modifier: Modifier) {
    // The caller's modifier comes first in the chain, so fillMaxWidth and padding are applied
    // after whatever it already sets.
    Column(
        modifier = modifier.fillMaxWidth().padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_unblock),
            contentDescription = "Unblock",
            tint = EveColors.defaultScheme.current.getGray828282(),
        )
        // The text uses the same tint lookup as the icon above it.
        Text(
            text = stringResource(R.string.unblock),
            color = EveColors.defaultScheme.current.getGray828282(),
        )
    }
}
