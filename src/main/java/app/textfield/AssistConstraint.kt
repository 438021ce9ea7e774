package app.textfield

class AssistConstraint(val textFieldRef: w3.j_2) : (w3.i_2) -> Unit {
    override fun invoke(constrainScope: w3.i_2) {
        // Only this link has a margin (8f). The other links in the set use zero.
        a6.o0_2.c(constrainScope.e, textFieldRef.e, 8f, 4)
        i4.a_2.i(constrainScope.d, textFieldRef.b, 0.0f, 6)
    }
}
