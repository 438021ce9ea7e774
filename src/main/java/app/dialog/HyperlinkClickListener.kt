/*
 * Turns span clicks into a String callback, logging the clicked text at debug level under the
 * HyperLink tag first.
 */
package app.dialog

import description.autocomplete.MultiAutoCompleteHost
import timber.log.Timber

class HyperlinkClickListener(
  private val callback: (String) -> Unit,
) : MultiAutoCompleteHost.SpanClickListener {
  override fun onClick(view: MultiAutoCompleteHost, text: CharSequence) {
    Timber.tag("HyperLink").d(text.toString())
    callback(text.toString())
  }
}
