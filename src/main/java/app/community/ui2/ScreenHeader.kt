/*
 * Lays out a 56 dp header row: a back icon, a title that fills the remaining width, and an
 * optional text action.
 */
package app.community.ui2

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import world.eve.coto.R

/** A screen's header: back arrow, title, and an action (Save) that is shown when isActionVisible and enabled when enabled. */
@Composable
fun ScreenHeader(
    title: String,
    actionText: String,
    isActionVisible: Boolean,
    enabled: Boolean,
    onBack: () -> Unit,
    onAction: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // A fixed 56 dp height keeps the header the same size whether or not the action is shown.
    Row(modifier = modifier.fillMaxWidth().height(56.dp), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onBack) {
            Icon(painterResource(R.drawable.ic_icon_back), contentDescription = null)
        }
        // weight(1f) gives the title all the width the icon and action leave, so the action sits
        // at the right edge.
        Text(title, modifier = Modifier.weight(1f), style = LocalTypography.current.h5SemiBold, color = LocalEveColors.current.textPrimary)
        // When hidden, the button is not composed at all, so it takes no space and the title
        // widens to fill it.
        if (isActionVisible) {
            TextButton(onClick = onAction, enabled = enabled) { Text(actionText) }
        }
    }
}
