/*
 * Builds constraints for the children with layout ids title, counter, textField and assist.
 * textField sits below title at full width, title and counter sit at the parent's top, and assist
 * sits 8 dp below textField.
 */
package app.textfield

import androidx.constraintlayout.compose.ConstraintSetScope

object TextFieldConstraintSet : (ConstraintSetScope) -> Unit {
    override fun invoke(constraintSet: ConstraintSetScope) {
        // createRefFor matches children by their layoutId, so these strings must equal the ids set
        // on the composed items.
        val titleRef = constraintSet.createRefFor("title")
        val counterRef = constraintSet.createRefFor("counter")
        val textFieldRef = constraintSet.createRefFor("textField")
        val assistRef = constraintSet.createRefFor("assist")

        constraintSet.constrain(textFieldRef, TitleConstraint(titleRef))
        constraintSet.constrain(titleRef, CounterConstraint(textFieldRef))
        constraintSet.constrain(counterRef, TrailingConstraint(textFieldRef, titleRef))
        constraintSet.constrain(assistRef, AssistConstraint(textFieldRef))
    }
}
