/*
 * Enumerates seven named button styles: six enabled kinds and one warning.
 */
package app.ui.button

enum class ButtonVariant {
    ENABLED_PRIMARY,
    ENABLED_PRIMARY_WITH_BACKGROUND,
    ENABLED_GREY,
    ENABLED_LIGHT_GREY,
    ENABLED_SECONDARY,
    ENABLED_TERTIARY,
    WARNING
}
