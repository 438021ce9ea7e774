/*
 * Draws a full-width, slightly raised card that reacts to a tap anywhere on it, with a fixed-size
 * icon at the start and a text column beside it. Its colours, shape and text styles all come from
 * the theme's composition locals, so the card follows whatever theme the caller provides.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ui.theme.LocalEveColors
import ui.theme.LocalShapes
import ui.theme.LocalTypography

/** One settings entry: its icon, title and (when given) the current value under it. */
@Composable
fun SettingsCard(
    @DrawableRes icon: Int,
    title: String,
    description: String? = null,
    onClick: () -> Unit,
) {
    // The click modifier is on the card itself, so a tap on the icon, the text or the padding all
    // call onClick.
    Card(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick), shape = LocalShapes.current.medium, elevation = 1.dp) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // With a null contentDescription, accessibility services read only the texts. The icon
            // is drawn at 24 dp whatever the drawable's own size.
            Icon(painterResource(icon), contentDescription = null, modifier = Modifier.size(24.dp))
            Spacer(Modifier.width(16.dp))
            Column {
                Text(title, style = LocalTypography.current.body1Bold, color = LocalEveColors.current.textPrimary)
                // isNullOrEmpty covers both the default null and an empty string, so passing ""
                // gives the same one-line card as leaving the description out.
                if (!description.isNullOrEmpty()) {
                    Text(description, style = LocalTypography.current.body1Reg, color = LocalEveColors.current.getGray828282())
                }
            }
        }
    }
}
