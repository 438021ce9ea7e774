package app.textfield

class SemanticsApplier(val stateHolder: w3.l0_2) : (b3.z_2) -> Unit {
    /**
     * Applies stateHolder to every semantics scope this receives.
     */
    override fun invoke(semanticsScope: b3.z_2) {
        w3.n0_2.a(semanticsScope, stateHolder)
    }
}
