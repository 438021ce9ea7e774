/*
 * Binds checkable video ranges into thumbnail rows that show the image, the formatted playback
 * duration and the clip's rotation, and reports clicks by adapter position. Items are matched by
 * mediaId in both the differ and the stable ids, so a thumb keeps its identity while its content
 * changes. When only the checked flag differs, the differ hands the new item over as a payload and
 * the payload bind rebinds from it. Every other change falls back to a full bind from currentList.
 */
package com.fenriro.sdk.veui.ui.trimmer

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.fenriro.sdk.core.data.CheckableData
import com.fenriro.sdk.core.data.DurationFormatter
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.ui.AbstractViewHolder
import com.fenriro.sdk.core.ui.ext.layoutInflater
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.core.ui.widget.BorderedImageView
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.veui.R

/**
 * Shows checkable video thumbs.
 * [VideoRecordRange] is used to have access to the video length in milliseconds and the video rotation
 */
class ThumbsAdapter(
    private val imageLoader: ImageLoader,
    private val durationFormatter: DurationFormatter,
    private val onThumbClicked: (Int) -> Unit
) : ListAdapter<CheckableData<VideoRecordRange>, ThumbsAdapter.VideoThumbItemViewHolder>(
    DIFF_CALLBACK
) {

    init {
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoThumbItemViewHolder =
        VideoThumbItemViewHolder(
            parent.context.layoutInflater
                .inflate(R.layout.item_checkable_thumb, parent, false)
        )

    override fun onBindViewHolder(
        holder: VideoThumbItemViewHolder,
        position: Int
    ) {
        holder.onBind(currentList[position])
    }

    override fun onBindViewHolder(
        holder: VideoThumbItemViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Several payloads can be merged into one bind; the last matching one is the newest state.
        // With no such payload, super ends in the full two-argument bind above.
        payloads.filterIsInstance<CheckableData<VideoRecordRange>>().lastOrNull()?.let {
            holder.onBind(it)
        } ?: super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * The id comes from the media uuid, matching areItemsTheSame, so it survives changes to the
     * checked state and the range.
     */
    override fun getItemId(position: Int): Long =
        currentList[position].data.mediaId.uuid.hashCode().toLong()

    inner class VideoThumbItemViewHolder(containerView: View) :
        AbstractViewHolder<CheckableData<VideoRecordRange>>(containerView) {

        override fun onBind(data: CheckableData<VideoRecordRange>) {
            containerView.findViewById<BorderedImageView>(R.id.thumbImageView)
                .drawBorder = data.checked
            val videoItem = data.data
            containerView.findViewById<TextView>(R.id.thumbDurationView).text =
                durationFormatter.format(videoItem.providePlaybackDurationMs())

            imageLoader.loadImage(
                containerView.findViewById<BorderedImageView>(R.id.thumbImageView),
                videoItem.sourceUri
            )

            // The image view itself is rotated by the record's rotation angle in degrees, so the
            // thumbnail follows the clip's rotation.
            containerView.findViewById<BorderedImageView>(R.id.thumbImageView)
                .rotation = videoItem.rotation.angle.toFloat()

            // The listener is replaced on each bind and reads absoluteAdapterPosition at click
            // time, so it reports the current position even after moves.
            containerView.findViewById<BorderedImageView>(R.id.thumbImageView)
                .setOneFirePerIntervalClickListener { onThumbClicked(absoluteAdapterPosition) }
        }
    }
}

private val DIFF_CALLBACK =
    object : DiffUtil.ItemCallback<CheckableData<VideoRecordRange>>() {

        override fun areItemsTheSame(
            oldItem: CheckableData<VideoRecordRange>,
            newItem: CheckableData<VideoRecordRange>
        ): Boolean =
            oldItem.data.mediaId == newItem.data.mediaId

        override fun areContentsTheSame(
            oldItem: CheckableData<VideoRecordRange>,
            newItem: CheckableData<VideoRecordRange>
        ): Boolean =
            oldItem == newItem

        // Only a change of the checked state is delivered as a partial payload
        override fun getChangePayload(
            oldItem: CheckableData<VideoRecordRange>,
            newItem: CheckableData<VideoRecordRange>
        ): Any? = if (oldItem.checked == newItem.checked) {
            null
        } else {
            newItem
        }
    }
