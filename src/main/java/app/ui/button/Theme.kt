/*
 * Light or dark choice that ReactionButton passes when picking its colors.
 */
package app.ui.button

enum class Theme {
    LIGHT,
    DARK
}
