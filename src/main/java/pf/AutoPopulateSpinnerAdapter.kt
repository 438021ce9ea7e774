/*
 * Supplies rows for an autocomplete suggestion list, where each row shows a suggestion's text
 * after a prefix that is fixed for the whole adapter. Item storage and click handling come from
 * the base suggestion adapter; this class only builds and fills the row views.
 */
package pf

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.autocomplete.AutoCompleteSuggestion
import world.eve.coto.R

/**
 * Custom adapter for displaying autocomplete suggestions
 */
class AutoPopulateSpinnerAdapter(
    context: Context,
    private val hashPrefix: Boolean,
    onClick: () -> Unit,
) : BaseSuggestionAdapter<AutoCompleteSuggestion>(context, onClick) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolder

        // A new row is inflated and its view lookups are cached in its tag. A recycled row reuses
        // that cached holder instead of searching for the views again.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_suggestion, parent, false)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }

        val suggestion = getItem(position)
        suggestion?.let {
            holder.suggestionText?.text = it.suggestion
        }

        // When hashPrefix is true, every row shows "#"; otherwise every row shows "@".
        holder.prefixText?.text = if (hashPrefix) "#" else "@"

        return view
    }

    class ViewHolder(
        view: View?
    ) {
        val suggestionText: TextView? = view?.findViewById(R.id.text_suggestion)
        val prefixText: TextView? = view?.findViewById(R.id.text_prefix)
    }
}
