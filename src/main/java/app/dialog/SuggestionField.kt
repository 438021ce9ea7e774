/*
 * Hosts an inflated multi-autocomplete text view inside Compose for entering text with mentions
 * and hashtags. The factory builds the view once and attaches a mention adapter and a hashtag
 * adapter to it. The update block then runs on each recomposition. It applies the caller's flags,
 * hint, colours and limits, and refills the adapters from the supplied lists while the view's
 * helper reports an active mention or hashtag. It also re-registers listeners that hand typed
 * tags, validation errors and text changes back to the caller. A remembered line count keeps
 * line-count reports limited to real changes.
 */
package app.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.autocomplete.AutoCompleteSuggestion
import pf.AutoPopulateSpinnerAdapter
import app.autocomplete.TagValidationError
import app.immutable.ImmutableList
import com.zalroria.coto.common.presentation.suggestionview.view.PostDescriptionMultiAutoCompleteTextView
import description.autocomplete.MultiAutoCompleteHost
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.ViewCompat
import timber.log.Timber
import world.eve.coto.R

@Composable
fun SuggestionField(
    hint : String,
    mentionList : ImmutableList<AutoCompleteSuggestion>,
    hashtagList : ImmutableList<AutoCompleteSuggestion>,
    onMentionedEntered : (String) -> Unit,
    onHashTagEntered : (String) -> Unit,
    viewDetails : (MultiAutoCompleteHost, TagValidationError) -> Unit,
    modifier: Modifier = Modifier,
    textColor : Color? = null,
    hintColor : Color? = null,
    clearText : Boolean = false,
    maxLines : Int = 1,
    maxCharLimit: Int = 2000,
    hideKeyboard : Boolean = false,
    requestFocus : Boolean =  false,
    onErrorChanged : (TagValidationError) -> Unit = {},
    onLineCountChanged : (Int) -> Unit = {}
){
    // Starts at 0, so the first update reports any nonzero line count. A view showing 1 line calls
    // onLineCountChanged(1) once, and later updates stay silent until the count moves.
    var lastLineCount by remember {
        mutableStateOf(0)
    }
    AndroidView(
        factory = { context ->
            val view = LayoutInflater.from(context).inflate(
                R.layout.multi_autocomplete_edit_view,
                null,
                false
            ).also {
                // Lets the inflated view take part in nested scrolling with its Compose parent.
                ViewCompat.setNestedScrollingEnabled(it, true)
            }
            view.findViewById<PostDescriptionMultiAutoCompleteTextView>(R.id.edit_view)
                .also {
                    // Adapters are attached only when the edit view is found, so the update
                    // block's adapter calls stay null-safe through the ?. operator.
                    it?.let {
                        // The hashtag adapter is built with hashPrefix true. A click dismisses the
                        // drop-down only when the helper reports neither a mention nor a hashtag
                        // in progress, and a null helper counts as neither.
                        val hashtagAdapter = AutoPopulateSpinnerAdapter(
                            context,
                            hashPrefix = true,
                            onClick = {
                                if(it.helper?.inMention != true && it.helper?.inHashtag != true ) {
                                    it.dismissDropDown()
                                }
                            }
                        )
                        // Same click rule as the hashtag adapter, but built with hashPrefix false
                        // for mentions.
                        val mentionAdapter = AutoPopulateSpinnerAdapter(
                            context,
                            hashPrefix = false,
                            onClick = {
                                if(it.helper?.inMention != true && it.helper?.inHashtag != true ) {
                                    it.dismissDropDown()
                                }
                            }

                        )
                        // Stored on the view so the update block and its listeners can clear and
                        // refill the adapters later.
                        it.mentionAdapter = mentionAdapter
                        it.hashtagAdapter = hashtagAdapter
                    }
                }
            view
        },
        modifier = modifier,
        update = {
            val editView = it.findViewById<PostDescriptionMultiAutoCompleteTextView>(R.id.edit_view)
            if(clearText){
                // This runs on every update while clearText stays true, not only once, so any text
                // typed in the meantime is wiped on the next recomposition.
                editView.text.clear()
            }
            if(lastLineCount != editView.lineCount) {
                // Example: the count goes from 1 to 2, so 2 is stored and reported; another update
                // at 2 does nothing.
                lastLineCount = editView.lineCount
                onLineCountChanged(editView.lineCount)
            }

            val context = it.context
            if(hideKeyboard) {
                // Like clearText, this repeats on every update while hideKeyboard is true.
                val imm =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

                imm.hideSoftInputFromWindow(
                    editView.windowToken,
                    0
                )
            }
            if(requestFocus) {
                Timber.i("requestFocus")
                // Focus and the implicit keyboard request are posted with a 100 ms delay rather
                // than run inside update. They repeat on each update while requestFocus is true.
                editView.postDelayed(
                    {
                        editView.requestFocus()
                        val imm =
                            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.showSoftInput(editView, InputMethodManager.SHOW_IMPLICIT)
                    },
                    100L
                )
            }
            editView.setHint(hint)
            if(textColor !=null){
                // A null colour leaves whatever colour the view last had.
                editView.setTextColor(textColor.toArgb())
            }

            if(hintColor !=null){
                editView.setHintTextColor(hintColor.toArgb())
            }
            editView.setMaxLines(maxLines)
            editView.setMaxCharLimit = maxCharLimit

            if(mentionList.results.isNotEmpty() && editView.helper?.inMention == true) {
                // Suggestions are replaced only when the list is non-empty and the field has text.
                // An empty result list leaves the previous suggestions showing.
                if(editView.text.isNotEmpty()) {
                    editView.mentionAdapter?.clear()
                    editView.mentionAdapter?.addAll(mentionList.results)
                }
            }

            if(hashtagList.results.isNotEmpty() && editView.helper?.inHashtag == true){
                // Same replacement rule for hashtags, gated on the helper's inHashtag flag.
                if(editView.text.isNotEmpty()) {
                    editView.hashtagAdapter?.clear()
                    editView.hashtagAdapter?.addAll(hashtagList.results)
                }
            }

                editView.setHashtagTextChangedListener { _, text , inputErrorType ->
                    editView.mentionAdapter?.clear()
                    // The listeners are re-set on every update, so they call the latest lambdas.
                    // Each hashtag change empties both adapters before passing up the error and
                    // then the text.
                    editView.hashtagAdapter?.clear()
                    onErrorChanged(inputErrorType)
                    onHashTagEntered(text) }

                editView.setMentionTextChangedListener { _, text ->
                    editView.mentionAdapter?.clear()
                    // A mention change likewise empties both adapters, then passes up the mention
                    // text.
                    editView.hashtagAdapter?.clear()
                    onMentionedEntered(text)
                }

            editView.setTextChangedListener { view, inputHashtagErrorType ->
                    if(editView.text.isEmpty()){
                        // Emptied text drops all suggestions and closes the drop-down.
                        editView.mentionAdapter?.clear()
                        editView.hashtagAdapter?.clear()
                        editView.dismissDropDown()
                    }
                // Called for every text change, whether or not the text is empty.
                viewDetails(view,inputHashtagErrorType)
                }

        }
    )
}
