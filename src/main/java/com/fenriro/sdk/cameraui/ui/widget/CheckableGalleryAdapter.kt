/*
 * Shows gallery resources as checkable thumbnails in a RecyclerView and passes taps back through a
 * callback. ListAdapter diffs each submitted list with DIFF_CALLBACK. Each ViewHolder binds a
 * resource in a fixed order: it shows a duration only for videos, starts the thumbnail load, and
 * hands the resource to CheckableThumbView for its border and scale. It then stores the resource
 * in the item view's tag. The click listener reads that tag and the load-result flag, so what a
 * tap does depends on the last bind and the last load result.
 */
package com.fenriro.sdk.cameraui.ui.widget

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.fenriro.sdk.cameraui.R
import com.fenriro.sdk.cameraui.domain.CheckableSimpleGalleryResource
import com.fenriro.sdk.core.data.DurationFormatter
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.media.gallery.Video
import com.fenriro.sdk.core.ui.AbstractViewHolder
import com.fenriro.sdk.core.ui.ext.layoutInflater
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.core.ui.ext.showSnackbar
import com.fenriro.sdk.core.ui.widget.ThrobberView
import android.widget.TextView
import com.fenriro.sdk.core.ui.widget.BorderedImageView

/**
 * Rows match by display name, so two resources sharing a display name count as the same row;
 * content is compared with ==, so a rebind happens whenever == reports a difference.
 */
private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<CheckableSimpleGalleryResource>() {
    override fun areItemsTheSame(
        oldItem: CheckableSimpleGalleryResource,
        newItem: CheckableSimpleGalleryResource
    ) = oldItem.data.displayName == newItem.data.displayName

    override fun areContentsTheSame(
        oldItem: CheckableSimpleGalleryResource,
        newItem: CheckableSimpleGalleryResource
    ) = oldItem == newItem
}

internal class CheckableGalleryAdapter(
    private val imageLoader: ImageLoader?,
    private val durationFormatter: DurationFormatter?,
    private val onSelectItemCallback: (CheckableSimpleGalleryResource) -> Unit
) : ListAdapter<CheckableSimpleGalleryResource, CheckableGalleryAdapter.ViewHolder>(DIFF_CALLBACK) {

    inner class ViewHolder(view: View) :
        AbstractViewHolder<CheckableSimpleGalleryResource>(view) {

        /**
         * Reset to true on each bind and changed by the thumbnail load callbacks. It starts true,
         * so clicks before the first load result go through.
         */
        private var isValid: Boolean = true

        init {
            containerView.setOneFirePerIntervalClickListener {
                // The tag is set only at the end of onBind, so a tap before the first bind finds
                // null here and does nothing.
                val data = containerView.tag as? CheckableSimpleGalleryResource
                data?.let {
                    if (isValid.not()) {
                        containerView.showSnackbar(R.string.background_effect_invalid_file)
                        return@setOneFirePerIntervalClickListener
                    }
                    // A checked item marked as uncheckable ignores clicks
                    if (!(it.checked && it.uncheckable)) {
                        onSelectItemCallback(it)
                    }
                }
            }
        }

        override fun onBind(data: CheckableSimpleGalleryResource) {
            // Reset so a recycled holder does not carry over a failed load from its previous item
            // until this item's own load reports.
            isValid = true
            with(containerView) {
                val thumbView = containerView.findViewById<CheckableThumbView>(R.id.checkableThumbView)
                if (data.data is Video) {
                    thumbView.durationView.text = durationFormatter?.format(data.data.duration)
                }
                // Set on every bind, so a recycled holder that last showed a video hides its
                // duration for a photo; with a null formatter a video shows empty text.
                thumbView.durationView.isGone = data.data !is Video

                // With a null loader nothing loads, the throbber is never hidden and isValid stays
                // true, so taps still reach the callback.
                imageLoader?.loadThumbnail(
                    thumbView.thumbImageView,
                    data.data.sourceUri,
                    placeholderRes = R.drawable.bg_image_placeholder_error,
                    onResourceReady = {
                        isValid = true
                        findViewById<ThrobberView>(R.id.checkableThumbTrobber).isGone = true
                    },
                    onFailed = {
                        isValid = false
                        findViewById<ThrobberView>(R.id.checkableThumbTrobber).isGone = true
                    }
                )

                // Must run before animateScale, which reads the lateinit resource set here; it
                // also snaps the scale back to unchecked, so a checked item with default scales
                // animates from 1.0 to 1.2 on each bind.
                thumbView.setResource(data)
                thumbView.animateScale()
                tag = data
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(currentList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        with(parent) {
            val itemView = context.layoutInflater.inflate(R.layout.item_simple_gallery_thumb, parent, false)
            return ViewHolder(itemView)
        }
    }
}

private val View.thumbImageView: BorderedImageView
    get() = findViewById(R.id.thumbImageView)

private val View.durationView: TextView
    get() = findViewById(R.id.durationView)
