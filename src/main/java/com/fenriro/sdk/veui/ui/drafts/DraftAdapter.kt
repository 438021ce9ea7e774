/*
 * Shows drafts in a RecyclerView, one row per draft with a thumbnail, generated name, duration and
 * an options button. ListAdapter diffs each submitted list with DIFF_CALLBACK, which treats
 * creationTimestampMs as a draft's identity. getItemId uses the same key for stable ids, so
 * timestamps need to be unique among drafts. Each holder wires its click listeners once when it is
 * created. At click time the listeners read the bound draft from itemView.tag, which onBind sets.
 */
package com.fenriro.sdk.veui.ui.drafts

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.fenriro.sdk.core.data.Draft
import com.fenriro.sdk.core.data.DurationFormatter
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.ui.AbstractViewHolder
import com.fenriro.sdk.core.ui.ext.layoutInflater
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.core.ui.widget.RoundedImageView
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.domain.DraftNameGenerator

class DraftAdapter(
    private val imageLoader: ImageLoader,
    private val durationFormatter: DurationFormatter,
    private val draftNameProvider: DraftNameGenerator,
    private val onItemClicked: (Draft) -> Unit,
    private val onOptionsClicked: (Draft, View) -> Unit
) : ListAdapter<Draft, AbstractViewHolder<Draft>>(
    DIFF_CALLBACK
) {
    init {
        setHasStableIds(true)
    }

    /**
     * If getItem yields null, the id falls back to -1.
     */
    override fun getItemId(position: Int) = getItem(position)?.creationTimestampMs ?: -1L

    override fun onBindViewHolder(holder: AbstractViewHolder<Draft>, position: Int) = holder.onBind(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder<Draft> {
        val view = parent.context.layoutInflater.inflate(R.layout.item_draft, parent, false)
        return DraftViewHolder(view)
    }

    inner class DraftViewHolder(view: View) : AbstractViewHolder<Draft>(view) {

        /**
         * The listeners are set once per holder rather than on every bind. Because they look up
         * itemView.tag when clicked, a recycled holder always reports the draft it currently
         * shows. Before the first bind the tag is not a Draft, so a click does nothing.
         */
        init {
            containerView.findViewById<RoundedImageView>(R.id.draftItemThumbnailImage)
                .setOneFirePerIntervalClickListener {
                    (itemView.tag as? Draft)?.let {
                        onItemClicked(it)
                    }
                }

            containerView.findViewById<AppCompatImageView>(R.id.draftOptionsButton)
                .setOneFirePerIntervalClickListener { clickedView ->
                    (itemView.tag as? Draft)?.let {
                        onOptionsClicked(it, clickedView)
                    }
                }
        }

        override fun onBind(data: Draft) {
            imageLoader.loadThumbnail(
                view = containerView.findViewById(R.id.draftItemThumbnailImage),
                uri = data.preview.uri,
                placeholderRes = R.drawable.bg_image_placeholder_error,
            )

            // The thumbnail view is rotated by the preview's angle, so a preview with a 90 angle
            // shows the image turned 90 degrees.
            containerView.findViewById<RoundedImageView>(R.id.draftItemThumbnailImage).rotation =
                data.preview.rotation.angle.toFloat()

            containerView.findViewById<TextView>(R.id.draftNameText).text =
                draftNameProvider.provide(data.sameDayIndex, data.creationTimestampMs)

            containerView.findViewById<TextView>(R.id.draftDurationText).text =
                durationFormatter.format(data.durationMs)

            // The tag is set last, after all views are filled, and is what both click listeners
            // read.
            itemView.tag = data
        }
    }
}

/**
 * Two drafts count as the same row when their timestamps match. When contents then differ by
 * Draft's equals, the row is rebound in place instead of being removed and reinserted.
 */
private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Draft>() {

    override fun areContentsTheSame(oldItem: Draft, newItem: Draft) = oldItem == newItem

    override fun areItemsTheSame(oldItem: Draft, newItem: Draft) =
        oldItem.creationTimestampMs == newItem.creationTimestampMs
}
