/*
 * Draws one row, vertically centred, holding a fixed gain icon, a gap, and then the text the
 * caller passes in.
 */
package ri

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ui.theme.EveColors
import ui.theme.LocalTypography
import world.eve.coto.R

/**
 * The style and color defaults come from the current theme composition locals each time this runs,
 * while iconSize and spacing are plain Dp values.
 */
@Composable
fun GainText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTypography.current.body3SemiBold,
    color: Color = EveColors.defaultScheme.current.getGray828282(),
    iconSize: Dp = 32.dp,
    spacing: Dp = 12.dp,
) {

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Fit scales the drawable inside an iconSize square, so a non-square image keeps its
        // proportions instead of being cropped.
        Image(
            painter = painterResource(R.drawable.coto_gain_3d),
            contentDescription = stringResource(R.string.coto_gain_description),
            modifier = Modifier.size(iconSize),
            contentScale = ContentScale.Fit,
        )

        // With the defaults, the text starts 32 + 12 = 44 dp after the row's content start.
        Spacer(modifier = Modifier.width(spacing))

        // The caller's modifier applies to the Row, not to this Text.
        Text(
            text = text,
            modifier = Modifier,
            color = color,
            style = style,
        )
    }
}
