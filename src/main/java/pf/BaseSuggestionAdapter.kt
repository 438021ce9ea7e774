package pf

import android.content.Context
import android.widget.ArrayAdapter

/**
 * Base of the suggestion dropdown adapters: [onClick] runs after every change of the list, so the
 * owner can close the dropdown when no tag is being edited.
 */
abstract class BaseSuggestionAdapter<T>(
    context: Context,
    private val onClick: () -> Unit,
) : ArrayAdapter<T>(context, 0) {

    override fun notifyDataSetChanged() {
        super.notifyDataSetChanged()
        onClick()
    }
}
