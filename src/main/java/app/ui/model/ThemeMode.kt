/*
 * Light or dark theme choice, with only these two values.
 */
package app.ui.model

enum class ThemeMode {
    LIGHT,
    DARK,
}
