package com.zalroria.coto.ui.compositions.cards

import androidx.compose.ui.graphics.Color

/**
 * Represents the data model for a CTA (Call To Action) card.
 *
 * @property id Unique identifier of the card.
 * @property imageResource Resource ID for the card image.
 * @property gradientColor1 First color for the card gradient.
 * @property gradientColor2 Second color for the card gradient.
 */
data class CtaCardModel(
    val id: String,
    val imageResource: Int,
    val gradientColor1: Color,
    val gradientColor2: Color,
)
