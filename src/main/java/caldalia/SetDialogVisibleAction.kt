/*
 * Sets showDialog to true on every call, so repeated calls change nothing further.
 */
package caldalia

import androidx.compose.runtime.MutableState

private class SetDialogVisibleAction(val showDialog: MutableState<Boolean>) : () -> Unit {
  override fun invoke() {
    showDialog.value = true
  }
}
