/*
 * Pins a composable's top to its parent's top and centres it horizontally, shared as one object
 * instance.
 */
package app.search

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainToReferenceLambda : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.centerHorizontallyTo(scope.parent)
    }
}
