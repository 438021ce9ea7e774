/*
 * Composable card for a call-to-action model that draws a vertical two-color gradient behind
 * laid-out text. The card's fixed size comes from the model's id, and that same size pair is
 * passed to the inner layout as its style. A click reports the id through onClick.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import ui.theme.LocalShapes

/**
 * The clickable Card overload that takes onClick is an experimental Material API, so the opt-in is
 * required.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ActionCard(
    title: String,
    subTitle: String,
    ctaTitle: String,
    onClick: (String) -> Unit,
    cta: CtaCardModel?,
    modifier: Modifier = Modifier
) {
    // A null model emits nothing at all, so the caller's modifier is not applied either.
    if (cta == null) return

    // Remembered so the card keeps one interaction source across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    val shapes = LocalShapes.current
    // The first color is at the top of the gradient and the second at the bottom.
    val colors = listOf(cta.gradientColor1, cta.gradientColor2)

    // Content width and height depend on the CTA type
    val cardSize = when (cta.id) {
        "tuneYourFeed" -> Pair(326.dp, 544.dp)
        "createCommunity" -> Pair(326.dp, 272.dp)
        "inviteAndEarn" -> Pair(326.dp, 286.dp)
        else -> Pair(326.dp, 286.dp)
    }

    // The click reports the CTA's id, not its title, to the caller.
    Card(
        onClick = { onClick(cta.id) },
        modifier = modifier
            .width(cardSize.first)
            .height(cardSize.second)
            .padding(8.dp),
        shape = shapes.large,
        contentColor = Color.White,
        elevation = 0.dp,
        interactionSource = interactionSource
    ) {
        // Declared before the layout, so the gradient is drawn underneath the text and clipped to
        // the same large shape as the card.
        Box(modifier = Modifier.background(Brush.verticalGradient(colors), LocalShapes.current.large))
        ConstraintLayout(modifier = Modifier.fillMaxWidth()) {

            // The style is the raw size pair; for "tuneYourFeed" that is 326 by 544 dp.
            CardLayoutContent(
                title = title,
                subtitle = subTitle,
                description = ctaTitle,
                cta = cta,
                style = cardSize
            )
        }
    }
}
