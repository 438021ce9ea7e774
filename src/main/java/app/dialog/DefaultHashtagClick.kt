/*
 * Hashtag click handler that ignores the text; PostDescription's default.
 */
package app.dialog

object DefaultHashtagClick : (String) -> Unit {
  override fun invoke(text: String) {}
}
