/*
 * No-argument callback that sets the held Compose flag to true.
 */
package app.ui.connections

import androidx.compose.runtime.MutableState

class SetTrueAction(
    private val flag: MutableState<Boolean>
) : () -> Unit {

    override fun invoke(): Unit {
        val value = true
        flag.value = value
    }

}
