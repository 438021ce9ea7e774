/*
 * Turns a list card state into a checkbox callback that reports the new value and then toggles the
 * card.
 */
package norvirex.ui

import com.zalroria.coto.common.presentation.widgets.userlistcard.models.UserListCardState
import com.zalroria.coto.presentation.general.models.State

class CheckableToggleAction(private val state: State) : (Boolean) -> Unit {
  override fun invoke(value: Boolean) {
    // Throws ClassCastException unless the state is Checkable.
    val checkable = state as UserListCardState.Checkable
    checkable.onCheckedChange(value)
    checkable.toggleChecked()
  }
}
