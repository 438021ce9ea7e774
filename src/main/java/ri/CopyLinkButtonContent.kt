/*
 * Draws the inside of a copy-link button: a 24 dp icon, an 8 dp gap and a label, both tinted with
 * the colour passed to the constructor.
 */
package ri

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ui.theme.LocalTypography
import world.eve.coto.R

class CopyLinkButtonContent(val color: Color) {
    @Composable
    fun RowScope.Content() {
        // The icon's content description reuses the label's string resource.
        Icon(
            painter = painterResource(R.drawable.ic_copy_link),
            contentDescription = stringResource(R.string.copy_link),
            modifier = Modifier.size(24.dp).fillMaxSize(),
            tint = color
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = stringResource(R.string.copy_link),
            color = color,
            style = LocalTypography.current.buttonSemiBold
        )
    }
}
