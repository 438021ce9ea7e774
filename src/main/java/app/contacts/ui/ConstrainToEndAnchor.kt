/*
 * Function-object constraint block. It places an element 8 dp above the given anchor's top edge
 * and centers it horizontally in the parent.
 */
package app.contacts.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainToEndAnchor(
    private val anchor: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        val ref = anchor.top
        scope.bottom.linkTo(ref, 8.dp)
        scope.centerHorizontallyTo(scope.parent)
    }
}
