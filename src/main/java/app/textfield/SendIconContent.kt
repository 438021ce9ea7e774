/*
 * Draws one of two drawable icons: activeIcon while checkedState is true, inactiveIcon otherwise.
 * It reads the state during composition, so the icon switches when the state changes.
 */
package app.textfield

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
class SendIconContent(val activeIcon: Int, val inactiveIcon: Int, val checkedState: MutableState<Boolean>) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val iconRes = if (checkedState.value) activeIcon else inactiveIcon
        // Color.Unspecified as tint keeps the drawable's own colors; "Send" is the accessibility
        // description.
        Icon(painterResource(iconRes), "Send", tint = Color.Unspecified)
    }
}
