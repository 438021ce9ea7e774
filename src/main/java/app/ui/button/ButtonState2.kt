/*
 * Button states: plain text, or optional text with an optional icon resource.
 */
package app.ui.button

sealed class ButtonState2 {

    data class Default(val text: String) : ButtonState2()
    data class Icon(val text: String? = null, val icon: Int? = null) : ButtonState2()
}
