/*
 * Font weight choice for PostDescription; only BOLD changes the typeface.
 */
package app.dialog

enum class TextStyle {
  NORMAL,
  BOLD,
}
