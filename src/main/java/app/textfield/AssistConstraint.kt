/*
 * Places an item 8 dp below textFieldRef with matching start edges; TextFieldConstraintSet applies
 * it to the "assist" reference.
 */
package app.textfield

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class AssistConstraint(val textFieldRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        // The 8 dp margin is the only gap in the set; the other links have no margin.
        constrainScope.top.linkTo(textFieldRef.bottom, 8.dp)
        constrainScope.start.linkTo(textFieldRef.start)
    }
}
