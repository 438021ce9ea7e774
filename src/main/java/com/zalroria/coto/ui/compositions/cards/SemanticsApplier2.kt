package com.zalroria.coto.ui.compositions.cards

/** Lambda: 1 parameter */
internal class SemanticsApplier2(
    private val semantics: w3.l0_2
) : (b3.z_2) -> Unit {
    /**
     * Applies the captured semantics value to each scope passed in.
     */
    override fun invoke(scope: b3.z_2) {
        w3.n0_2.a(scope, semantics)
    }
}
