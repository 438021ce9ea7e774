/*
 * Three states for SecondaryButton, each holding only an optional icon resource and text style;
 * the subclass alone chooses colours.
 */
package app.ui.button

import androidx.compose.ui.text.TextStyle

sealed class SecondaryState {
    data class Select(val icon: Int? = null, val textStyle: TextStyle? = null) : SecondaryState()
    data class Unselect(val icon: Int? = null, val textStyle: TextStyle? = null) : SecondaryState()
    data class Disable(val icon: Int? = null, val textStyle: TextStyle? = null) : SecondaryState()
}
