/*
 * A single row that lays out the connections title and three icon buttons, each passing its tap
 * straight to the caller's callback. The add button alone sits inside ConnectionTooltip, which
 * shows the add-connections tip while showAddButtonTooltip is true and reports taps on the tip
 * through onTooltipClick. This bar holds no state: the caller owns the tooltip flag and must clear
 * it to hide the tip.
 */
package connections.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import connection.ConnectionTooltip
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import world.eve.coto.R

/**
 * The top bar of the connections tab: its title, then search, share and add-connections buttons;
 * the add button carries the walkthrough's first tooltip while showAddButtonTooltip is set.
 */
@Composable
fun ConnectionsTopBar(
    onSearchClick: () -> Unit,
    onShareClick: () -> Unit,
    onAddClick: () -> Unit,
    showAddButtonTooltip: Boolean,
    onTooltipClick: () -> Unit,
    modifier: Modifier = Modifier.fillMaxWidth().height(56.dp),
) {
    // The padding is chained after the caller's modifier, so a replacement modifier still gets the
    // 10dp side insets. Full width and 56dp height apply only when the caller passes no modifier.
    Row(modifier.padding(horizontal = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the title all the width the buttons leave, which pushes the buttons to
        // the row's end.
        Text(
            stringResource(R.string.connections),
            modifier = Modifier.weight(1f),
            color = LocalEveColors.current.textPrimary,
            style = LocalTypography.current.subTitle1SemiBold,
        )
        // The icon's label comes from a string resource, so accessibility services can announce
        // the search button.
        IconButton(onClick = onSearchClick) {
            Icon(painterResource(R.drawable.ic_search_icon), stringResource(R.string.search))
        }
        IconButton(onClick = onShareClick) {
            Icon(painterResource(R.drawable.ic_share), stringResource(R.string.share))
        }
        // Only the add button is wrapped, so the tip points at it and not at search or share.
        ConnectionTooltip(showAddButtonTooltip, stringResource(R.string.tooltip_add_connections), onTooltipClick) {
            IconButton(onClick = onAddClick) {
                Icon(painterResource(R.drawable.ic_add_user), stringResource(R.string.add_connections))
            }
        }
    }
}
