/*
 * Hyperlink click handler that ignores the text; PostDescription's default.
 */
package app.dialog

object DefaultHyperlinkClick : (String) -> Unit {
  override fun invoke(text: String) {}
}
