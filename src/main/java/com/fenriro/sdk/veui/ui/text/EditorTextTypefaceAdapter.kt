/*
 * Lists text typefaces in a RecyclerView, each row drawn in its own typeface and labelled with its
 * name, with one highlighted position. select() maps a typeface to a position through equality.
 * The checkedIndex setter rebinds the old and new rows, and onBind marks a row activated when its
 * position matches. Taps pass the tagged typeface to onTypefaceSelected without moving the
 * highlight.
 */
package com.fenriro.sdk.veui.ui.text

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.fenriro.sdk.core.ui.AbstractViewHolder
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.domain.textonvideo.TextOnVideoTypeface

class EditorTextTypefaceAdapter(
    internal val onTypefaceSelected: (TextOnVideoTypeface) -> Unit,
) : ListAdapter<TextOnVideoTypeface, EditorTextTypefaceAdapter.TypefaceViewHolder>(DIFF_CALLBACK) {
    /**
     * -1 means no selection; the old row is refreshed only when it was a real position, then the
     * new one.
     */
    private var checkedIndex: Int = -1
        set(value) {
            if (field > -1) {
                notifyItemChanged(field)
            }
            field = value
            notifyItemChanged(value)
        }

    val checkedTypefaceIndex: Int
        get() = checkedIndex

    fun select(typeface: TextOnVideoTypeface) {
        // A typeface not in the list highlights position 0, for example select(x) on [p, q] gives
        // -1, which becomes 0.
        checkedIndex = currentList.indexOfFirst { it == typeface }.takeIf { it > -1 } ?: 0
    }

    override fun onBindViewHolder(holder: TypefaceViewHolder, position: Int) {
        holder.onBind(currentList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypefaceViewHolder =
        TypefaceViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_text_editor_typeface,
                parent,
                false
            )
        )

    inner class TypefaceViewHolder(rootView: View) : AbstractViewHolder<TextOnVideoTypeface>(rootView) {
        init {
            itemView.setOneFirePerIntervalClickListener {
                (it.tag as TextOnVideoTypeface).also(onTypefaceSelected)
            }
        }

        override fun onBind(data: TextOnVideoTypeface) {
            (itemView.apply {
                // The tag is set before the cast, so the click listener has data even for the
                // current binding.
                tag = data
            } as AppCompatTextView).apply {
                typeface = data.typeface
                text = data.name
                // With equal duplicates, indexOf matches only the first, so a later copy at
                // checkedIndex stays inactive.
                isActivated = currentList.indexOf(data) == checkedIndex
            }
        }
    }
}

private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<TextOnVideoTypeface>() {
    // Identity and contents both rely on equals, so any changed field counts as a different item.
    override fun areItemsTheSame(oldItem: TextOnVideoTypeface, newItem: TextOnVideoTypeface) = oldItem == newItem

    override fun areContentsTheSame(oldItem: TextOnVideoTypeface, newItem: TextOnVideoTypeface) = oldItem == newItem
}
