package app.ui

class DisposableStateHandle(
    val state: r1.k1_2<d1.b_2?>,
    val onDispose: d1.l_2?
) : r1.s0 {
    override fun dispose() {
        val value = state.value
        if (value != null) {
            onDispose?.a(d1.a_2(value))
            // Clearing the state makes any later dispose call do nothing.
            state.value = null
        }
    }
}
