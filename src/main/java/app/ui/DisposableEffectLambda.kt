package app.ui

class DisposableEffectLambda(
    val state: r1.k1_2<d1.b_2?>,
    val onDispose: d1.l_2?
) : (r1.t0_2) -> r1.s0 {
    /**
     * Each call builds a new handle over the same shared state and callback.
     */
    override fun invoke(scope: r1.t0_2): r1.s0 =
        DisposableStateHandle(state, onDispose)
}
