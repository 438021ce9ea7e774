/*
 * Adapts a nullable autocomplete callback so that onValue runs only for non-null values and null
 * is ignored.
 */
package app.feedpost.video

import app.autocomplete.AutoCompleteRequestModel

class NonNullInvoker(
    val onValue: (AutoCompleteRequestModel) -> Unit,
) : (AutoCompleteRequestModel?) -> Unit {
    override fun invoke(value: AutoCompleteRequestModel?) {
        value?.let { onValue(it) }
    }
}
