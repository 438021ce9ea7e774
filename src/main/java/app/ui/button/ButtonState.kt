/*
 * Two fixed button states; the stateful buttons add a border only for Outlined.
 */
package app.ui.button

sealed class ButtonState {
    object Disabled : ButtonState()
    object Outlined : ButtonState()
}
