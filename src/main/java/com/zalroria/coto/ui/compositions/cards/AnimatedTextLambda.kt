/*
 * Builds a composable AnimatedVisibilityScope lambda whose only content is a plain Text showing
 * the given string.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.material.Text as MessageText

fun AnimatedTextLambda(
    text: String,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    MessageText(text)
}
