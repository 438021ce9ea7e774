package app.ui

class ScrollDeltaMapper(
    val scrollFunctionState: r1.a3_2<(Float) -> Float>
) : (Float) -> Float {
    /**
     * Reads the state on every call, so the latest function is always used.
     */
    override fun invoke(delta: Float): Float = scrollFunctionState.value.invoke(delta)
}
