/*
 * Forwards each delta to the state's current function, so replacing that function needs no new
 * mapper.
 */
package app.ui

import androidx.compose.runtime.State

class ScrollDeltaMapper(
    val scrollFunctionState: State<(Float) -> Float>
) : (Float) -> Float {
    override fun invoke(delta: Float): Float = scrollFunctionState.value.invoke(delta)
}
