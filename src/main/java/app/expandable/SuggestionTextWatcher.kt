/*
 * Switches the view's drop-down between the hashtag and mention adapters as the text changes,
 * guided by flags on the view's helper. The before and after callbacks only log.
 */
package app.expandable

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.zalroria.coto.common.presentation.suggestionview.view.PostDescriptionMultiAutoCompleteTextView
import timber.log.Timber

internal class SuggestionTextWatcher(private val autoCompleteView: PostDescriptionMultiAutoCompleteTextView) :
    TextWatcher {
    override fun afterTextChanged(s: Editable) {
        Timber.d("beforeTextChanged $s")
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        Timber.d("beforeTextChanged $s")
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // For empty text, the current adapter and drop-down stay as they are.
        if (TextUtils.isEmpty(s)) {
            return
        }
        val helper = autoCompleteView.helper
        // The hashtag flag is checked first, so it wins when both flags are set. A null helper
        // matches neither flag and closes the drop-down.
        if (helper?.inHashtag == true) autoCompleteView.setAdapter(autoCompleteView.hashtagAdapter)
        else if (helper?.inMention == true) autoCompleteView.setAdapter(autoCompleteView.mentionAdapter)
        else autoCompleteView.dismissDropDown()
    }
}
