/*
 * Draws a tappable card row with a tinted icon, a one-line title with an optional image beside it,
 * an optional subtitle, an animated badge and an optional trailing arrow. The press state, read
 * from one shared interaction source, picks one of three background/content color pairs. That pair
 * colors the row background, the icon tint and the title. RightArrowIcon draws the gray arrow at
 * the card's end.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import keyverify.backgroundWithDefaultShape
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import ui.showTitle
import world.eve.coto.R

/**
 * The color defaults read LocalEveColors, so they are resolved inside composition on each call. A
 * caller can replace any pair, whose first color is the background and whose second is the content
 * color.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CardContent(
    titleText: String,
    iconRes: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    subtitle: String = "",
    imageRes: Int? = null,
    badge: String = "",
    isHighlighted: Boolean = false,
    showArrow: Boolean = false,
    pressedColors: Pair<Color, Color> = Pair(
        LocalEveColors.current.getVioletF2E6FF(),
        LocalEveColors.current.accent,
    ),
    normalColors: Pair<Color, Color> = Pair(
        LocalEveColors.current.getGrayF5F5F5(),
        LocalEveColors.current.textPrimary,
    ),
    highlightedColors: Pair<Color, Color> = Pair(
        LocalEveColors.current.getGrayF5F5F5(),
        LocalEveColors.current.accent,
    ),
) {
    // Remembered so the same source survives recomposition; it goes to the Surface below, which
    // emits the press interactions that the next line observes.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // Pressed wins over highlighted: a pressed, highlighted card uses pressedColors, and a card
    // that is neither uses normalColors.
    val (backgroundColor, contentColor) = when {
        isPressed -> pressedColors
        isHighlighted -> highlightedColors
        else -> normalColors
    }

    // The Surface content color is left unspecified and its elevation is zero, so the visible
    // colors come only from the Row's background and the explicit tints below.
    Surface(
        onClick = onClick,
        modifier = modifier.wrapContentHeight(),
        contentColor = Color.Unspecified,
        elevation = 0.dp,
        interactionSource = interactionSource,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .backgroundWithDefaultShape(backgroundColor)
                .padding(8.dp),
        ) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = titleText,
                modifier = Modifier.size(24.dp).align(Alignment.CenterVertically),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(contentColor),
            )
            Spacer(Modifier.width(8.dp))
            Column(modifier = Modifier.align(Alignment.CenterVertically)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = titleText,
                        color = contentColor,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = LocalTypography.current.body1Reg,
                    )
                    // When imageRes is null nothing is drawn; otherwise the image gets a fixed 120
                    // by 28 dp box, of which 8 dp go to horizontal padding, 4 on each side.
                    imageRes?.let {
                        Image(
                            painter = painterResource(id = it),
                            contentDescription = null,
                            modifier = Modifier
                                .width(120.dp)
                                .height(28.dp)
                                .padding(horizontal = 4.dp),
                        )
                    }
                }
                // An empty subtitle, which is the default, skips this block; a non-empty one is
                // always drawn in the accent color, whichever pair was chosen.
                if (subtitle.isNotEmpty()) {
                    showTitle(
                        title = subtitle,
                        color = LocalEveColors.current.accent,
                        modifier = Modifier.padding(top = 4.dp),
                    )
                }
            }
            Spacer(Modifier.width(8.dp))
            // Visibility animates as the badge switches between empty and non-empty; the badge
            // text has no explicit color or style.
            AnimatedVisibility(badge.isNotEmpty()) {
                Text(text = badge)
            }
            if (showArrow) {
                // The weighted spacer takes the remaining width and pushes the arrow to the row's
                // right end; without showArrow nothing fills that space.
                Spacer(Modifier.weight(1f, fill = true))
                RightArrowIcon()
            }
        }
    }
}

@Composable
fun RightArrowIcon(modifier: Modifier = Modifier) {
    Image(
        painter = painterResource(R.drawable.ic_right_arrow),
        contentDescription = null,
        modifier = modifier.size(16.dp),
        contentScale = ContentScale.Fit,
        colorFilter = ColorFilter.tint(LocalEveColors.current.getGray585858()),
    )
}
