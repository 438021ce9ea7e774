/*
 * Places an element 222 dp below a referenced element's top edge and centres it horizontally in
 * the parent.
 */
package ri

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ButtonAboveConstraints(val refs: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        // The margin is measured from the reference's top edge, not its bottom.
        scope.top.linkTo(refs.top, margin = 222.dp)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
    }
}
