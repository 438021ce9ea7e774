/*
 * Pins an element's bottom edge to its parent's bottom with zero margin, as a reusable constraint
 * function.
 */
package torlazo.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object BottomAnchorConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(
            anchor =
            scope.parent.bottom,
            margin = 0.dp
        )
    }
}
