/*
 * Draws one 64dp top bar row for a community screen through the stateless composable show, which
 * the caller places in its own composition and feeds all text and callbacks. Colors and text
 * styles are read from the LocalEveColors and LocalTypography composition locals, so the bar
 * follows whichever theme provides them.
 */
package topbar

import androidx.compose.foundation.layout.Column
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
import app.ui.button.BackIconButton
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import world.eve.coto.R

object CommunityTopBar {

    /**
     * Back button (inset by backButtonPadding), title with its subtitle under it when there is one,
     * and, when showAction, the menu action at the end, which takes taps only while enabled.
     */
    @Composable
    fun show(
        title: String,
        subtitle: String,
        backButtonPadding: Float,
        showAction: Boolean,
        enabled: Boolean,
        onBackClicked: () -> Unit,
        onSecondaryClick: () -> Unit,
    ) {
        Row(Modifier.fillMaxWidth().height(64.dp), verticalAlignment = Alignment.CenterVertically) {
            // backButtonPadding is taken in dp units, so 16f gives a 16.dp start inset.
            BackIconButton(stringResource(R.string.back_icon), onBackClicked, Modifier.padding(start = backButtonPadding.dp))
            // weight(1f) gives the text all the width left beside the back button and the optional
            // action, so long text is cut at one line instead of pushing the action off the bar.
            Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Text(title, color = LocalEveColors.current.textPrimary, style = LocalTypography.current.subTitle1SemiBold, maxLines = 1)
                // An empty subtitle drops the second line, leaving the title centered alone.
                if (subtitle.isNotEmpty()) {
                    Text(subtitle, color = LocalEveColors.current.getGray585858(), style = LocalTypography.current.caption, maxLines = 1)
                }
            }
            if (showAction) {
                IconButton(onClick = onSecondaryClick, enabled = enabled) {
                    Icon(painterResource(R.drawable.ic_overflow_menu_icon), stringResource(R.string.menu))
                }
            }
        }
    }
}
