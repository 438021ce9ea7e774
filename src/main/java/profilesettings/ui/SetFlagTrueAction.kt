/*
 * Sets the given Compose state flag to true when invoked, so its readers recompose.
 */
package profilesettings.ui

import androidx.compose.runtime.MutableState

internal class SetFlagTrueAction(private val flag: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { flag.value = true }
}
