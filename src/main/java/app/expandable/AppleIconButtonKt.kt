/*
 * Shows a 48dp-tall clickable row that centers an icon and a text label, both in the theme's
 * white, over a black inner shadow at 0.2 alpha. The caller supplies the drawable resource id, the
 * label and the click handler, and any modifier passed in is extended rather than replaced.
 */
package app.expandable

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.draw.innerShadow
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.unit.DpOffset
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import androidx.compose.ui.draw.shadow

/**
 * The opt-in covers combinedClickable, which is given only onClick here, so long and double clicks
 * are not handled.
 */
@OptIn(
    ExperimentalFoundationApi::class
)
@Composable
fun AppleIconButton(
    icon: Int,
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // Read once so that the icon tint and the text color always match.
    val appleNeutral0 = LocalEveColors.current.getWhite()
    Row(modifier = modifier
        .wrapContentSize()
        .height(48.dp)
        .innerShadow(RectangleShape, Shadow(radius = 0.dp, color = LocalEveColors.current.getBlack(), spread = 0.dp, offset = DpOffset(0.dp, 0.dp), alpha = 0.2f))
        .combinedClickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center) {
        Icon(painter = painterResource(id = icon),
            contentDescription = "AppleIconButton",
            modifier = Modifier
                .size(20.dp, 24.dp)
                .aspectRatio(1f),
            tint = appleNeutral0)

        // An otherwise empty Spacer with 8dp padding on every side measures 16dp by 16dp, which
        // leaves a 16dp gap between the icon and the label.
        Spacer(modifier = Modifier.padding(8.dp))

        Text(text = text,
            color = appleNeutral0,
            style = LocalTypography.current.buttonLargeSemiBold)
    }
}
