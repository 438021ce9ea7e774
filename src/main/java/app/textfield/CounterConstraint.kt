/*
 * Aligns an item's start with titleRef's start and its top with the parent's top;
 * TextFieldConstraintSet applies it to "title", passing the text field's reference.
 */
package app.textfield

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class CounterConstraint(val titleRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(titleRef.start)
        constrainScope.top.linkTo(constrainScope.parent.top)
    }
}
