package app.dialog

import description.autocomplete.a_2

class HashtagClickListener(
  private val callback: (String) -> Unit,
) : a_2.a_3 {
  /**
   * Passes the clicked text on as a String and ignores view.
   */
  override fun a(view: a_2, text: CharSequence) {
    callback(text.toString())
  }
}
