/*
 * Places an element between the end of t and the parent's end, 8 dp from each. Its width stretches
 * to fill that span, and its height wraps its content.
 */
package app.communities2

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class StartTopConstraint(val t: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(s: ConstrainScope) {
        val margin = 8.dp
        s.start.linkTo(t.end, margin)
        s.end.linkTo(s.parent.end, margin)
        s.height = Dimension.preferredWrapContent
        s.width = Dimension.fillToConstraints
    }
}
