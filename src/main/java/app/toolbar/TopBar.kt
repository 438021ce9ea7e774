package app.toolbar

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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import world.eve.coto.R

/**
 * The screens' top bar: a back button (when shown) and the title. showNavigationIcon and
 * onNavigationClick are the names some screens give showBackButton and onBackClick.
 */
@Composable
fun TopBar(
    modifier: Modifier = Modifier,
    title: String = "",
    showBackButton: Boolean = false,
    onBackClick: () -> Unit = {},
    showNavigationIcon: Boolean = showBackButton,
    onNavigationClick: () -> Unit = onBackClick,
) {
    Row(
        modifier = modifier.fillMaxWidth().height(56.dp).padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (showNavigationIcon) {
            IconButton(onClick = onNavigationClick) {
                Icon(painterResource(R.drawable.ic_icon_back), contentDescription = null)
            }
        }
        Text(
            text = title,
            style = LocalTypography.current.h4SemiBold,
            color = LocalEveColors.current.textPrimary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(horizontal = 12.dp)
        )
    }
}
