/*
 * A constraint block that pins an item to the parent's top and centers it horizontally by linking
 * both start and end to the parent.
 */
package report.ui

import androidx.constraintlayout.compose.ConstrainScope

object FirstItemConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        scope.top.linkTo(scope.parent.top)
    }
}
