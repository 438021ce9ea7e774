/*
 * Shows suggested interests as a list of text items diffed by ListAdapter, and reports taps
 * through onInterestClick. Each row is inflated from a layout whose root is cast to
 * AppCompatTextView. Its first compound drawable is tinted with a fixed color resource, and its
 * click listener is set again on every bind.
 */
package com.fenriro.sdk.veui.ui

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenriro.sdk.core.ui.AbstractViewHolder
import com.fenriro.sdk.core.ui.ext.layoutInflater
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.domain.InterestData

/**
 * Equality serves as both the identity check and the content check, so an item whose fields change
 * is treated as removed and re-inserted rather than updated.
 */
private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<InterestData>() {
    override fun areItemsTheSame(oldItem: InterestData, newItem: InterestData): Boolean =
        oldItem == newItem

    override fun areContentsTheSame(oldItem: InterestData, newItem: InterestData): Boolean =
        oldItem == newItem
}

internal class SuggestedInterestsAdapter : ListAdapter<InterestData, AbstractViewHolder<InterestData>>(DIFF_CALLBACK) {

    /**
     * Default does nothing; assign it before items can be tapped.
     */
    var onInterestClick: (InterestData) -> Unit = {}

    override fun onBindViewHolder(holder: AbstractViewHolder<InterestData>, position: Int) {
        holder.onBind(getItem(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AbstractViewHolder<InterestData> {
        val view = parent.context.layoutInflater.inflate(R.layout.item_interest, parent, false)
        return InterestDataViewHolder(view)
    }

    inner class InterestDataViewHolder(view: View) : AbstractViewHolder<InterestData>(view) {
        override fun onBind(data: InterestData) = with(itemView as AppCompatTextView) {
            this.text = data.interest
            this.compoundDrawables[0].setColorFilter(
                PorterDuffColorFilter(
                    ContextCompat.getColor(
                        context,
                        R.color.interaction_on_video_interest_item_color
                    ), PorterDuff.Mode.SRC_ATOP
                )
            )
            this.setOnClickListener {
                val position = adapterPosition
                // The position is read at click time instead of capturing the bound data, so a
                // rebound row reports its current item; NO_POSITION during removal is skipped.
                if (position != RecyclerView.NO_POSITION) onInterestClick(getItem(position))
            }
        }
    }
}
