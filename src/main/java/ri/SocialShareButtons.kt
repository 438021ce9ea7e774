/*
 * Fills a row with a white text label followed by three drawable images, named whatsapp, instagram
 * and facebook, with an 8 dp gap before each. It is meant to be called as a Button's RowScope
 * content.
 */
package ri

import ui.theme.EveColors
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ui.theme.EveColorScheme
import ui.theme.LocalTypography
import world.eve.coto.R

/**
 * label is both the visible text and the content description of every image.
 */
class SocialShareButtons(val label: String) {
    @Composable
    fun RowScope.Content() {
        // The colour is read once and used only by the label; the images are drawn untinted.
        val w = EveColors.defaultScheme.current.getWhite()
        Text(
            text = label,
            modifier = Modifier.alignByBaseline(),
            color = w,
            style = LocalTypography.current.buttonSemiBold
        )
        Spacer(Modifier.width(8.dp))
        Image(
            painter = painterResource(R.drawable.whatsapp),
            contentDescription = label,
            contentScale = ContentScale.FillBounds
        )
        Spacer(Modifier.width(8.dp))
        Image(
            painter = painterResource(R.drawable.instagram),
            contentDescription = label,
            contentScale = ContentScale.FillBounds
        )
        Spacer(Modifier.width(8.dp))
        Image(
            painter = painterResource(R.drawable.facebook),
            contentDescription = label,
            contentScale = ContentScale.FillBounds
        )
    }
}
