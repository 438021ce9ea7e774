/*
 * Places an element 16 dp below its parent's top edge and centers it horizontally within the
 * parent.
 */
package torlazo.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object TopAnchorConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(
            anchor = scope.parent.top, margin = 16.dp
        )
        scope.centerHorizontallyTo(scope.parent)
    }
}
