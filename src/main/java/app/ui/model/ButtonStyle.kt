/*
 * Eight button variants: large or small, with or without padding, optionally dark.
 */
package app.ui.model

enum class ButtonStyle {
    LARGE,
    SMALL,
    LARGE_NO_PADDING,
    SMALL_NO_PADDING,
    LARGE_DARK,
    SMALL_DARK,
    LARGE_NO_PADDING_DARK,
    SMALL_NO_PADDING_DARK,
}
