/*
 * Handles a pick from a suggestion drop-down by passing the chosen item's suggestion text and id
 * to the view's helper.
 */
package app.expandable

import android.view.View
import android.widget.AdapterView
import com.zalroria.coto.common.presentation.suggestionview.view.PostDescriptionMultiAutoCompleteTextView
import app.autocomplete.AutoCompleteSuggestion

internal class SuggestionItemClickListener(private val autoCompleteView: PostDescriptionMultiAutoCompleteTextView) :
    AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // Any exception, including a failed cast, is only printed and is not rethrown.
        try {
            val selectedPerson = parent.getItemAtPosition(position) as AutoCompleteSuggestion
            val name = selectedPerson.suggestion
            val languageId = selectedPerson.id
            // If the view has no helper, the pick is dropped.
            autoCompleteView.helper?.addEntry(name, languageId)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
}
