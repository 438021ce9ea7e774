package app.textfield

class TrailingConstraint(val textFieldRef: w3.j_2, val assistRef: w3.j_2) : (w3.i_2) -> Unit {
    override fun invoke(constrainScope: w3.i_2) {
        // Links to textFieldRef, the parent and assistRef, all with zero margin.
        i4.a_2.i(constrainScope.f, textFieldRef.d, 0.0f, 6)
        a6.o0_2.c(constrainScope.e, constrainScope.c.c, 0.0f, 6)
        a6.o0_2.c(constrainScope.g, assistRef.e, 0.0f, 6)
    }
}
