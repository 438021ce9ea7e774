/*
 * Shows color resource IDs as checkable swatches in a RecyclerView and keeps track of one
 * highlighted position. select() turns a color resource into a position. The checkedIndex setter
 * then refreshes the old and new rows, and onBind compares each row's position with that index to
 * set the activated state. Clicks only report the tapped resource through onColorSelected, so the
 * highlight moves only when select() is called.
 */
package com.fenriro.sdk.veui.ui.text

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.fenriro.sdk.core.ui.AbstractViewHolder
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.core.ui.ext.updateMargin
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.ui.widget.CheckableColorView

class EditorTextColorAdapter(
    private val itemMargin: Int,
    internal val onColorSelected: (Int) -> Unit,
) : ListAdapter<Int, EditorTextColorAdapter.ColorViewHolder>(DIFF_CALLBACK) {
    /**
     * -1 means nothing is highlighted; the setter rebinds the previous row (skipped while -1) and
     * the new one so both redraw their state.
     */
    private var checkedIndex: Int = -1
        set(value) {
            if (field > -1) {
                notifyItemChanged(field)
            }
            field = value
            notifyItemChanged(value)
        }

    val checkedColorIndex: Int
        get() = checkedIndex

    fun select(@ColorRes color: Int) {
        // An unknown color falls back to position 0: for [a, b, c], select(b) gives 1, and
        // select(d) gives -1, which becomes 0.
        checkedIndex = currentList.indexOfFirst { it == color }.takeIf { it > -1 } ?: 0
    }

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        holder.onBind(currentList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        return ColorViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_text_editor_color,
                parent,
                false
            )
        ).apply { itemView.updateMargin(left = itemMargin, right = itemMargin) }
    }

    inner class ColorViewHolder(rootView: View) : AbstractViewHolder<Int>(rootView) {
        init {
            itemView.setOneFirePerIntervalClickListener {
                // The tag is read at click time, so a recycled holder reports the color from its
                // latest bind.
                onColorSelected(it.tag as Int)
            }
        }

        override fun onBind(data: Int) {
            itemView.tag = data
            (itemView as CheckableColorView).apply {
                // The bound value is a resource ID, resolved here against the view's context.
                color = ContextCompat.getColor(
                    context,
                    data
                )
                // indexOf returns the first match, so duplicate entries all compare with the
                // position of the first copy.
                isActivated = currentList.indexOf(data) == checkedIndex
            }
        }
    }
}

/**
 * Items compare by value alone, so a changed ID diffs as a removal plus an insertion.
 */
private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Int>() {
    override fun areItemsTheSame(oldItem: Int, newItem: Int) = oldItem == newItem

    override fun areContentsTheSame(oldItem: Int, newItem: Int) = oldItem == newItem
}
