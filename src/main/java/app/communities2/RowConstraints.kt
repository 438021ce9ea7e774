package app.communities2

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * A function object over ConstrainScope. The end anchor of refs is the one this element's start
 * links to, with an 8 dp margin.
 */
internal class RowConstraints(val refs: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            start.linkTo(refs.end, 8.dp)
            end.linkTo(parent.end, 8.dp)
            height = Dimension.preferredWrapContent
            width = Dimension.fillToConstraints
        }
    }
}
