/*
 * Draws a top bar row with a back button and a title that fills the remaining width.
 */
package connections.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ui.theme.LocalEveColors
import app.ui.button.BackIconButton
import app.ui.compose.SizedTitleText
import world.eve.coto.R

@Composable
fun ConnectionsTopBar(
    onBackPressed: () -> Unit,
    title: Int,
    modifier: Modifier = Modifier.fillMaxWidth().height(56.dp)
) {
    Row(
        modifier.fillMaxSize().padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        BackIconButton(
            "Back",
            color = LocalEveColors.current.textPrimary,
            onClick = onBackPressed,
        )
        SizedTitleText(
            title = stringResource(title),
            modifier = Modifier.weight(1f)
        )
    }
}
