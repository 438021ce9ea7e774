package com.zalroria.coto.ui.compositions.cards

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/**
 * Centers the element vertically in the parent, with its start 8.dp from the parent's start.
 */
object TopBarConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            linkTo(top = parent.top, bottom = parent.bottom)
            start.linkTo(parent.start, margin = 8.dp)
            // The element wraps its content but never grows past the parent's top and bottom.
            height = Dimension.preferredWrapContent
        }
    }
}
