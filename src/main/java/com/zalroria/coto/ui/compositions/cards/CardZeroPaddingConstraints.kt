/*
 * Pins a card flush to the parent's bottom and sides, with its width stretched between the side
 * anchors.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

val CardZeroPaddingConstraints: ConstrainScope.() -> Unit = {
    bottom.linkTo(parent.bottom)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
    width = Dimension.fillToConstraints
}
