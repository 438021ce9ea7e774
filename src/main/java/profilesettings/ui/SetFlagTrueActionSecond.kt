/*
 * Sets the given Compose state flag to true when invoked, as SetFlagTrueAction does.
 */
package profilesettings.ui

import androidx.compose.runtime.MutableState

internal class SetFlagTrueActionSecond(private val flag: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { flag.value = true }
}
