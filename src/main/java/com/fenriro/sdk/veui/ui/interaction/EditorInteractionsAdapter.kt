/*
 * Shows interaction types as fixed-size square image items and reports taps through the supplied
 * callback. onCreateViewHolder inflates each item at itemSize by itemSize. onBindViewHolder passes
 * the type at that position to the holder, which sets the type's background image and a click
 * handler bound to that type.
 */
package com.fenriro.sdk.veui.ui.interaction

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.fenriro.sdk.core.ui.AbstractViewHolder
import com.fenriro.sdk.core.ui.ext.layoutInflater
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.domain.InteractionOnVideoType
import com.fenriro.sdk.veui.domain.getBgResIdForInteractionType

internal class EditorInteractionsAdapter(
    private val itemSize : Int,
    private val interactionsList: List<InteractionOnVideoType>,
    private val onItemClickListener: (item: InteractionOnVideoType) -> Unit
) : RecyclerView.Adapter<EditorInteractionsAdapter.InteractionViewHolder>() {

    override fun getItemCount(): Int = interactionsList.size

    override fun onBindViewHolder(holder: InteractionViewHolder, position: Int) {
        val interactionOnVideoType = interactionsList[position]
        holder.onBind(interactionOnVideoType)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InteractionViewHolder {
        val context: Context = parent.context
        val view = context.layoutInflater.inflate(R.layout.item_interaction, parent, false)
        // This replaces the inflated layout params outright, so any size set in the item layout is
        // dropped; for example, itemSize 120 gives a 120 by 120 item.
        view.layoutParams = ViewGroup.LayoutParams(itemSize, itemSize)
        return InteractionViewHolder(view)
    }

    internal inner class InteractionViewHolder(
        itemView: View
    ) : AbstractViewHolder<InteractionOnVideoType>(itemView) {

        override fun onBind(data: InteractionOnVideoType) {
            // The cast needs item_interaction's root to be an AppCompatImageView; any other root
            // throws ClassCastException.
            with(itemView as AppCompatImageView) {
                setImageResource(
                    data.getBgResIdForInteractionType(context)
                )
                setOnClickListener {
                    onItemClickListener(data)
                }
            }
        }
    }
}
