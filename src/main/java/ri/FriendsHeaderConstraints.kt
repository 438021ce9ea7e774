/*
 * Anchors an element to the parent's top, 24 dp in from the parent's end edge, with its bottom on
 * a referenced element's bottom.
 */
package ri

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class FriendsHeaderConstraints(val refs: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.parent.top.let { anchor ->
            scope.top.linkTo(anchor)
            scope.end.linkTo(scope.parent.end, margin = 24.dp)
            // With the top on the parent and the bottom on refs.bottom, the element is placed
            // within that vertical span.
            scope.bottom.linkTo(refs.bottom)
        }
    }
}
