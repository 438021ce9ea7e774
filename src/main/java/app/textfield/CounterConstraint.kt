package app.textfield

class CounterConstraint(val titleRef: w3.j_2) : (w3.i_2) -> Unit {
    override fun invoke(constrainScope: w3.i_2) {
        // Both links have zero margin, and the second one goes to the parent.
        i4.a_2.i(constrainScope.d, titleRef.b, 0.0f, 6)
        a6.o0_2.c(constrainScope.e, constrainScope.c.c, 0.0f, 6)
    }
}
