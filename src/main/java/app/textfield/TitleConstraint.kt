/*
 * Stretches an item across the parent from start to end at matchParent width, with its top at
 * titleRef's bottom; TextFieldConstraintSet applies it to "textField".
 */
package app.textfield

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class TitleConstraint(val titleRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        val parent = constrainScope.parent
        constrainScope.start.linkTo(parent.start)
        constrainScope.end.linkTo(parent.end)
        constrainScope.top.linkTo(titleRef.bottom)
        constrainScope.width = Dimension.matchParent
    }
}
