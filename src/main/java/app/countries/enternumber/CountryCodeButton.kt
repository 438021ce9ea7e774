/*
 * Draws the given text followed by a drop-down arrow icon in a single row, using the theme's
 * regular body style and a gray tint for the arrow. The row has no click handler of its own, so
 * any tap handling must come from whatever places it.
 */
package app.countries.enternumber

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import world.eve.coto.R

@Composable
fun CountryCodeButton(text: String) {
    val typography = LocalTypography.current
    // The fixed 54dp height and 8dp start padding frame the content, and centring on both axes
    // keeps the text and the arrow on one line.
    Row(
        modifier = Modifier.height(54.dp).padding(start = 8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = text, style = typography.body1Reg)
        Spacer(Modifier.width(2.dp))
        // The 32dp icon box includes 8dp padding on every side, leaving 16dp for the arrow. Its
        // content description names the action for accessibility.
        Icon(
            painter = painterResource(R.drawable.ic_drop_down),
            contentDescription = stringResource(R.string.select_country_code),
            modifier = Modifier.size(32.dp).padding(8.dp),
            tint = LocalEveColors.current.getGray585858()
        )
    }
}
