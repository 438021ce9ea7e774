/*
 * Mention click handler that ignores the text; PostDescription's default.
 */
package app.dialog

object DefaultMentionClick : (String) -> Unit {
  override fun invoke(text: String) {}
}
