/*
 * A row-scoped composable that forwards the color and the integer to TypeIcon without changing
 * them.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
public fun RowScope.CardRecomposeLambda(
    value: Color,
    i: Int,
) {
    TypeIcon(value, i)
}
