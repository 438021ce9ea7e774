/*
 * Constrains an element to its parent's top edge and centres it horizontally, exactly as
 * BottomRowConstraints does.
 */
package ri

import androidx.constraintlayout.compose.ConstrainScope

object TopRowConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.parent.top.let { anchor ->
            scope.top.linkTo(anchor)
            scope.start.linkTo(scope.parent.start)
            scope.end.linkTo(scope.parent.end)
        }
    }
}
