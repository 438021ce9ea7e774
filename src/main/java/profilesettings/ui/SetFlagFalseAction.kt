/*
 * Sets the given Compose state flag to false when invoked, so its readers recompose.
 */
package profilesettings.ui

import androidx.compose.runtime.MutableState

internal class SetFlagFalseAction(private val flag: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { flag.value = false }
}
