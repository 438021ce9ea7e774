/*
 * A reusable constraint block that places a composable directly below a given reference and
 * centres it horizontally in the parent.
 */
package app.search

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainToFieldReferenceLambda(
    private val reference: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(reference.bottom)
        scope.centerHorizontallyTo(scope.parent)
    }
}
