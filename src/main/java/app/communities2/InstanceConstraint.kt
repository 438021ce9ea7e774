/*
 * Constraint block that puts an element's start 8 dp from the parent's start and lets its height
 * wrap its content.
 */
package app.communities2

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object InstanceConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start, 8.dp)
        scope.height = Dimension.preferredWrapContent
    }
}
