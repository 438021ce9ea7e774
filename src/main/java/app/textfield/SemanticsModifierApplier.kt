package app.textfield

class SemanticsModifierApplier(val stateHolder: w3.l0_2) : (b3.z_2) -> Unit {
    override fun invoke(semanticsScope: b3.z_2) {
        // Applies stateHolder to every semantics scope this receives.
        w3.n0_2.a(semanticsScope, stateHolder)
    }
}
