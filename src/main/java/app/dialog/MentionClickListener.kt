/*
 * Turns span clicks into a String callback by converting the clicked text and ignoring the view.
 */
package app.dialog

import description.autocomplete.MultiAutoCompleteHost

class MentionClickListener(
  private val callback: (String) -> Unit,
) : MultiAutoCompleteHost.SpanClickListener {
  override fun onClick(view: MultiAutoCompleteHost, text: CharSequence) {
    callback(text.toString())
  }
}
