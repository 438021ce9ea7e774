/*
 * Places an element directly under a referenced element and centres it horizontally in the parent.
 */
package ri

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ButtonBelowConstraints(val refs: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(refs.bottom)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        // With both top and bottom linked, the default 0.5 bias centres the element vertically
        // between the reference's bottom and the parent's bottom.
        scope.bottom.linkTo(scope.parent.bottom)
    }
}
