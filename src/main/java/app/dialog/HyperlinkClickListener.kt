package app.dialog

import description.autocomplete.a_2
import timber.log.Timber

class HyperlinkClickListener(
  private val callback: (String) -> Unit,
) : a_2.a_3 {
  override fun a(view: a_2, text: CharSequence) {
    // Logs the clicked link at debug level under the tag "HyperLink", then forwards it.
    Timber.tag("HyperLink").d(text.toString())
    callback(text.toString())
  }
}
