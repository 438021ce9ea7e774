/*
 * Stretches an item between two references. Its top follows firstRef's bottom, its bottom stays
 * 58dp above secondRef's top, and it is centered across the parent's width.
 */
package report.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class LinkedItemConstraints(
    private val firstRef: ConstrainedLayoutReference,
    private val secondRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)

        scope.top.linkTo(firstRef.bottom)
        scope.bottom.linkTo(secondRef.top, 58.dp)
        scope.centerHorizontallyTo(scope.parent)
        // fillToConstraints sets the height to the gap between the two anchors, so the item grows
        // or shrinks with that gap.
        scope.height = Dimension.fillToConstraints
    }
}
