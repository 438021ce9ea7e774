/*
 * Aligns an item's end with textFieldRef's end and spans it vertically from the parent's top to
 * assistRef's bottom; TextFieldConstraintSet passes the title reference as assistRef.
 */
package app.textfield

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class TrailingConstraint(val textFieldRef: ConstrainedLayoutReference, val assistRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.end.linkTo(textFieldRef.end)
        constrainScope.top.linkTo(constrainScope.parent.top)
        constrainScope.bottom.linkTo(assistRef.bottom)
    }
}
