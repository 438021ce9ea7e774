/*
 * A Density that also reports the current time in milliseconds and runs a suspend block inside an
 * AwaitPointerEventScope.
 */
package layout.measure

import androidx.compose.ui.unit.Density
import androidx.compose.ui.input.pointer.AwaitPointerEventScope as MeasureScope

interface ScopedTimer : Density {
    fun getNowMillis(): Long
    suspend fun <R> runInScope(block: suspend MeasureScope.() -> R): R
}
