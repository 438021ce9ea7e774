/*
 * Clickable spans require the clicked widget to implement this; they hand it and the clicked text
 * to a SpanClickListener.
 */
package description.autocomplete

import android.content.res.ColorStateList
import app.autocomplete.AutoCompleteRequestModel

interface MultiAutoCompleteHost {
    fun getDescriptionRequestData(): AutoCompleteRequestModel?

    var hashtagColorStateList: ColorStateList?
    var mentionColorStateList: ColorStateList?
    var hyperlinkColorStateList: ColorStateList?

    interface SpanClickListener {
        // text is the tag or mention without its marker, or the whole link text.
        fun onClick(view: MultiAutoCompleteHost, text: CharSequence)
    }
}
