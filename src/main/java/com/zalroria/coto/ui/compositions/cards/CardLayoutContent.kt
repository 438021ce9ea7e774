/*
 * Lays out four pieces inside the caller's ConstraintLayout, from refs created in one call: the
 * icon at top-start, the title at top-end, a subtitle centred under the title, and a full-width
 * bar at the bottom holding the description. Colours and text styles come from the theme
 * composition locals and from the CTA model's image resource and gradientColor2.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import ui.theme.LocalEveColors
import ui.theme.LocalShapes
import ui.theme.LocalTypography

/**
 * Draws one card's icon, title, first subtitle and bottom pill into a ConstraintLayoutScope owned
 * by the caller. style.first is the icon width and style.second is its height.
 */
@Composable
fun ConstraintLayoutScope.CardLayoutContent(
    title: String,
    subtitle: String,
    description: String,
    cta: CtaCardModel,
    style: Pair<Dp, Dp>
) {
        val ctaCardModel = cta
        val density = style
        val firstSubtitle = subtitle
        val secondSubtitle = description
        // createRefs returns a group that supports positional destructuring, so the next line
        // hands out refs by order and the names only label them.
        val ids = createRefs()
        val (titleRef, firstSubtitleRef, iconImage, secondSubtitleRef) = ids

        run {
            Image(
                painter = painterResource(id = ctaCardModel.imageResource),
                contentDescription = title,
                modifier = Modifier
                    .width(density.first)
                    .height(density.second)
                    .constrainAs(iconImage) {
                        // Only top and start are linked, so the image keeps the fixed width and
                        // height from style and sits in the top-left corner.
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                    },
                contentScale = ContentScale.Crop
            )
            Text(
                text = title,
                modifier = Modifier.constrainAs(titleRef) {
                    // The title is linked to top and end only, so it sits against the parent's
                    // right edge and its width follows its text, up to three lines before the
                    // ellipsis.
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                },
                color = LocalEveColors.current.textPrimary,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = LocalTypography.current.subTitle2SemiBold
            )
            Text(
                text = firstSubtitle,
                modifier = Modifier.constrainAs(firstSubtitleRef) {
                    // Linking both start and end to the title centres this subtitle on the title's
                    // span, directly below it.
                    top.linkTo(titleRef.bottom)
                    start.linkTo(titleRef.start)
                    end.linkTo(titleRef.end)
                },
                color = LocalEveColors.current.textPrimary,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = LocalTypography.current.body3Medium
            )

            // height(48.dp) comes before fillMaxSize, so the fill can only widen the bar to the
            // parent width; the padding after it insets the content by 16dp on each side.
            Surface(
                modifier = Modifier
                    .height(48.dp)
                    .fillMaxSize()
                    .padding(horizontal = 16.dp)
                    .constrainAs(secondSubtitleRef) {
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                shape = LocalShapes.current.ctaCardButtonShape,
                contentColor = ctaCardModel.gradientColor2
            ) {
                // This Text sets no colour, so it takes gradientColor2 from the Surface's
                // contentColor.
                Text(text = secondSubtitle)
            }
        }
}
