/*
 * Supplies one stateless ConstraintLayout constraint block, shared as a singleton.
 */
package compose.wrappers

import androidx.constraintlayout.compose.ConstrainScope

// Centers the play/pause button inside the parent.
object PlayButtonConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // Opposing top and bottom links pull equally, so the element sits vertically centered.
        scope.top.linkTo(scope.parent.top)
        scope.bottom.linkTo(scope.parent.bottom)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
    }
}
