package app.textfield

object TextFieldConstraintSet : (w3.w_2) -> Unit {
    override fun invoke(constraintSet: w3.w_2) {
        val titleRef = w3.w_2.d("title")
        val counterRef = w3.w_2.d("counter")
        val textFieldRef = w3.w_2.d("textField")
        val assistRef = w3.w_2.d("assist")

        // Class names do not match the ref each one constrains. The constructor argument is the
        // ref it links to.
        constraintSet.c(textFieldRef, TitleConstraint(titleRef))
        constraintSet.c(titleRef, CounterConstraint(textFieldRef))
        constraintSet.c(counterRef, TrailingConstraint(textFieldRef, titleRef))
        constraintSet.c(assistRef, AssistConstraint(textFieldRef))
    }
}
