/*
 * Produces a composable lambda that draws one line of centered caption text with 12dp padding on
 * every side and the theme's primary text colour, cutting longer text with an ellipsis. The theme
 * locals are read inside the lambda, so they resolve where it is composed, not where it is
 * created.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ui.theme.LocalTypography
import ui.theme.LocalEveColors

fun CardTextLambda(
    text: String,
): @Composable () -> Unit = {
    Text(
        text = text,
        modifier = Modifier.padding(12.dp),
        color = LocalEveColors.current.textPrimary,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = LocalTypography.current.caption,
    )
}
