/*
 * Sets the held Compose flag to true each time it is invoked.
 */
package renratia.ui

import androidx.compose.runtime.MutableState

class SetBooleanTrueAction(private val flagState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        flagState.value = true
    }
}
