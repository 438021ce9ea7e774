/*
 * Places an item so that its bottom sits 64dp above targetRef's top. Its start and end are linked
 * to the parent, which centers it horizontally.
 */
package report.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class StartItemConstraints(
    private val targetRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)

        scope.bottom.linkTo(targetRef.top, 64.dp)
    }
}
