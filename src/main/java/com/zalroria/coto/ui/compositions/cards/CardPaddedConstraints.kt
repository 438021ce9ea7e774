/*
 * Pins a card 20dp below the parent's top and 24dp in from each side, and fillToConstraints
 * stretches its width across that span.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

val CardPaddedConstraints: ConstrainScope.() -> Unit = {
    top.linkTo(parent.top, margin = 20.dp)
    start.linkTo(parent.start, margin = 24.dp)
    end.linkTo(parent.end, margin = 24.dp)
    width = Dimension.fillToConstraints
}
