package com.zalroria.coto.ui.compositions.cards

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

@Composable
public fun RowScope.CardRecomposeLambda(
    value: Long,
    i: Int,
) {
    // Forwards value and i unchanged.
    CardColorsRecompose(value, i)
}
