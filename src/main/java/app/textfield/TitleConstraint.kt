package app.textfield

class TitleConstraint(val titleRef: w3.j_2) : (w3.i_2) -> Unit {
    override fun invoke(constrainScope: w3.i_2) {
        // Three links use the parent's anchors and one uses titleRef's. Every margin is zero.
        val parent = constrainScope.c
        i4.a_2.i(constrainScope.d, parent.b, 0.0f, 6)
        i4.a_2.i(constrainScope.f, parent.d, 0.0f, 6)
        a6.o0_2.c(constrainScope.e, titleRef.e, 0.0f, 6)
        constrainScope.f(w3.g0_2(w3.c0_2.a))
    }
}
