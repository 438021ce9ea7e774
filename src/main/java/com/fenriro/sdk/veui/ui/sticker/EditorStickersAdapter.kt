/*
 * Shows a sticker grid in which each item is either a loaded sticker or a loading indicator.
 * ListAdapter diffs each submitted StickerStatus list with DIFF_CALLBACK, getItemViewType maps
 * each status to a view type, and onCreateViewHolder inflates the matching layout. Sticker holders
 * load the GIF preview through imageLoader and share one click listener, which turns the tapped
 * view into creation params for the callback.
 */
package com.fenriro.sdk.veui.ui.sticker

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.ui.AbstractViewHolder
import com.fenriro.sdk.core.ui.ext.layoutInflater
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.domain.StickerEffectCreationParams

internal class EditorStickersAdapter(
    private val imageLoader: ImageLoader,
    private val onStickerClickCallback: (StickerEffectCreationParams?) -> Unit
) : ListAdapter<StickerStatus, AbstractViewHolder<*>>(DIFF_CALLBACK) {

    /**
     * Width and height in pixels for sticker cells. It is read only when a holder is created, so
     * it must be set before the first layout, and later changes do not resize existing cells.
     */
    var itemSize: Int = 0

    private val onClickListener = View.OnClickListener { view ->
        onStickerClickCallback(StickerEffectCreationParams.create(view))
    }

    override fun getItemViewType(position: Int): Int {
        return when (currentList[position]) {
            is StickerStatus.Success -> VIEW_TYPE_GIF
            is StickerStatus.InProgress -> VIEW_TYPE_PROGRESS
        }
    }

    override fun onBindViewHolder(holder: AbstractViewHolder<*>, position: Int) {
        if (holder is StickerViewHolder) {
            // The cast holds because Success items get VIEW_TYPE_GIF, which creates a
            // StickerViewHolder; progress holders have nothing to bind.
            holder.onBind(currentList[position] as StickerStatus.Success)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder<*> {
        return when (viewType) {
            VIEW_TYPE_GIF -> {
                val view = parent.context.layoutInflater
                    .inflate(R.layout.item_editor_sticker, parent, false)
                view.layoutParams = ViewGroup.LayoutParams(itemSize, itemSize)
                StickerViewHolder(view as ImageView)
            }

            VIEW_TYPE_PROGRESS -> {
                val view = parent.context.layoutInflater
                    .inflate(R.layout.item_editor_gif_progress, parent, false)
                ProgressViewHolder(view)
            }

            else -> {
                throw IllegalArgumentException("Unknown view type of sticker view holder")
            }
        }
    }

    inner class StickerViewHolder(view: View) : AbstractViewHolder<StickerStatus.Success>(view) {
        override fun onBind(data: StickerStatus.Success) {
            with(itemView as ImageView) {
                // Clearing the tags first keeps a recycled view from holding the previous
                // sticker's tags until the new GIF has loaded, because the tags are set again only
                // in the load callback.
                setTag(R.id.tag_editor_sticker_resource, null)
                setTag(R.id.tag_editor_sticker_data, null)
                setImageResource(R.drawable.ic_gif_placeholder)

                imageLoader.loadGif(this, Uri.parse(data.sticker.previewUrl)) {
                    setTag(R.id.tag_editor_sticker_resource, it)
                    setTag(R.id.tag_editor_sticker_data, data.sticker)
                }
                setOnClickListener(onClickListener)
            }
        }
    }


    class ProgressViewHolder(view: View) : AbstractViewHolder<Void>(view) {
        override fun onBind(data: Void) = Unit
    }

    companion object {
        const val VIEW_TYPE_GIF = 1
        const val VIEW_TYPE_PROGRESS = 3
    }
}

private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<StickerStatus>() {
    override fun areItemsTheSame(
        oldItem: StickerStatus,
        newItem: StickerStatus
    ): Boolean {
        // This is an identity check: the shared InProgress object always matches itself, while a
        // Success counts as the same item only when it is the same instance.
        return oldItem === newItem
    }

    override fun areContentsTheSame(
        oldItem: StickerStatus,
        newItem: StickerStatus
    ): Boolean {
        return oldItem == newItem
    }
}
