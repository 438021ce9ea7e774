package com.zalroria.coto.ui.compositions.cards

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

// Links the scope to the captured reference and to its parent with a fixed margin
class IconConstraintsBlock(
    private val refs: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(refs.bottom, 4.dp)
            // Both parent links below share this margin, so changing it moves both sides together.
            val margin = 48.dp
            start.linkTo(parent.start, margin)
            end.linkTo(parent.end, margin)
            width = Dimension.fillToConstraints
        }
    }
}
