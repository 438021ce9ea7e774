package com.zalroria.coto.ui.compositions.cards

// Links the scope to the captured reference and to its parent with a fixed margin
class IconConstraintsBlock(
    private val refs: w3.j_2
) : (w3.i_2) -> Unit {
    override fun invoke(scope: w3.i_2) {
        with(scope) {
            a6.o0_2.c(e, refs.e, 4, 4)
            // Both parent links below share this margin, so changing it moves both sides together.
            val margin = 48f
            i4.a_2.i(d, c.b, margin, 4)
            i4.a_2.i(f, c.d, margin, 4)
            f(w3.g0_2(w3.b0_2.a))
        }
    }
}
