/*
 * Holds a screen's title, subtitle and retry texts, each defaulting to an empty string.
 */
package app.ralrilio

data class ScreenTexts(
    val title: String = "",
    val subTitle: String = "",
    val retry: String = "",
)
