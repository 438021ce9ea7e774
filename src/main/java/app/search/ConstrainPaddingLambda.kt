package app.search

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

class ConstrainPaddingLambda(private val usePadding: Boolean) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrain: ConstrainScope) {
        val refs = constrain.parent
        val support = refs.bottom
        constrain.bottom.linkTo(support, 48.dp)
        constrain.centerHorizontallyTo(refs)
        if (!usePadding) {
            // Wrap-content size is set only when usePadding is false; otherwise both values keep
            // whatever the constraint already had.
            constrain.width = Dimension.wrapContent
            constrain.height = Dimension.wrapContent
        }
    }
}
