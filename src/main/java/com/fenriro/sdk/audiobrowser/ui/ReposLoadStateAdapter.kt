/*
 * Adapter that shows at most one row, at position 0, for a list's loading progress. Setting
 * placeholderState checks whether the old and new states each get a row, then sends the matching
 * insert, remove or change notification. The new value is stored right after that, so getItemCount
 * and onBindViewHolder read it on the next layout pass. Loading shows the ThrobberView, LoadMore
 * shows a text that calls onLoadMore when tapped, and Idle shows no row.
 */
package com.fenriro.sdk.audiobrowser.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenriro.sdk.audiobrowser.R
import com.fenriro.sdk.core.ui.ext.layoutInflater
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.core.ui.widget.ThrobberView

class ReposLoadStateAdapter(
    private val onLoadMore: () -> Unit
) : RecyclerView.Adapter<ReposLoadStateAdapter.ReposLoadStateViewHolder>() {

    /**
     * Idle is the starting value, so the adapter starts with zero rows. Assigning a value equal to
     * the current one sends no notification.
     */
    var placeholderState: PlaceholderState = PlaceholderState.Idle
        set(loadState) {
            if (field != loadState) {
                val wasItem = displayLoadStateAsItem(field)
                val isItem = displayLoadStateAsItem(loadState)
                // Example: Loading to LoadMore keeps the row, so row 0 is changed and rebound;
                // Idle to Loading inserts row 0; LoadMore to Idle removes it.
                when {
                    wasItem && !isItem -> {
                        notifyItemRemoved(0)
                    }
                    isItem && !wasItem -> {
                        notifyItemInserted(0)
                    }
                    wasItem && isItem -> {
                        notifyItemChanged(0)
                    }
                    else -> {
                    }
                }
                field = loadState
            }
        }

    /**
     * Idle is the only state without a row; this result drives both getItemCount and the
     * notifications sent by the setter.
     */
    private fun displayLoadStateAsItem(loadState: PlaceholderState): Boolean {
        return loadState is PlaceholderState.LoadMore || loadState is PlaceholderState.Loading
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReposLoadStateViewHolder {
        return ReposLoadStateViewHolder(
            parent.context.layoutInflater.inflate(R.layout.item_load_more, parent, false),
            onLoadMore = onLoadMore
        )
    }

    override fun onBindViewHolder(holder: ReposLoadStateViewHolder, position: Int) {
        holder.bind(placeholderState)
    }

    override fun getItemViewType(position: Int): Int {
        // Every row uses the same layout, so its id serves as the only view type.
        return R.layout.item_load_more
    }

    override fun getItemCount(): Int {
        return if (displayLoadStateAsItem(placeholderState)) 1 else 0
    }

    class ReposLoadStateViewHolder(val containerView: View, onLoadMore: () -> Unit) :
        RecyclerView.ViewHolder(containerView) {

        /**
         * The click listener is attached once per holder when it is created, not on each bind.
         */
        init {
            containerView.findViewById<TextView>(R.id.loadMore).setOneFirePerIntervalClickListener {
                onLoadMore()
            }
        }

        /**
         * Toggles the text and the throbber so exactly one of them is visible for Loading or
         * LoadMore; Idle hides both.
         */
        fun bind(item: PlaceholderState) {
            when {
                item == PlaceholderState.Loading -> {
                    containerView.findViewById<TextView>(R.id.loadMore).visibility = View.GONE
                    containerView.findViewById<ThrobberView>(R.id.progressBar).visibility =
                        View.VISIBLE
                }
                item is PlaceholderState.LoadMore -> {
                    containerView.findViewById<TextView>(R.id.loadMore).visibility = View.VISIBLE
                    containerView.findViewById<ThrobberView>(R.id.progressBar).visibility =
                        View.GONE
                }
                item == PlaceholderState.Idle -> {
                    containerView.findViewById<TextView>(R.id.loadMore).visibility = View.GONE
                    containerView.findViewById<ThrobberView>(R.id.progressBar).visibility =
                        View.GONE
                }
            }
        }
    }
}
