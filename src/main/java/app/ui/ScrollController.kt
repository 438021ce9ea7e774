package app.ui

interface ScrollController {
    fun isScrollInProgress(): Boolean
    suspend fun scroll(scrollPriority: b1.n2_2, block: suspend c1.r0_2.() -> Unit)
    fun dispatchDelta(delta: Float): Float
}
