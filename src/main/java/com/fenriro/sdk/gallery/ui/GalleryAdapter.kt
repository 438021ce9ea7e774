/*
 * Shows gallery thumbnails in a RecyclerView and marks a multi-selection with numbered radio
 * buttons. Lists arrive through ListAdapter's submitList and are diffed by DIFF_CALLBACK, keyed on
 * source URI. Selection arrives through updateSelection, which notifies only the affected rows
 * with a marker payload. onBindViewHolder sends that marker to updateSelected, a GalleryResource
 * payload to updateValidation, and an empty payload list to a full bind. ViewHolder is an inner
 * class, so every holder reads the adapter's selection list and serialNumberVisible directly.
 */
package com.fenriro.sdk.gallery.ui

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.fenriro.sdk.core.data.DurationFormatter
import com.fenriro.sdk.core.data.MediaValidationResultType
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.ui.ext.animate
import com.fenriro.sdk.core.ui.ext.layoutInflater
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.core.ui.ext.yShiftAnimator
import com.fenriro.sdk.core.ui.widget.RoundedImageView
import com.fenriro.sdk.gallery.R
import com.fenriro.sdk.gallery.data.GalleryResource
import com.fenriro.sdk.gallery.data.ImageGalleryResource
import com.fenriro.sdk.gallery.data.VideoGalleryResource
import com.fenriro.sdk.gallery.ui.widget.RadioButtonWithNumber

internal class GalleryAdapter(
    private val imageLoader: ImageLoader,
    private val durationFormatter: DurationFormatter,
    private val clickCallback: (GalleryResource) -> Unit,
    private val longClickCallback: (View, GalleryResource) -> Unit
) : ListAdapter<GalleryResource, GalleryAdapter.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Read by every holder when it draws its checked state and serial number; only updateSelection
     * replaces its contents.
     */
    private val selection = ArrayList<SelectedGalleryResource>()

    /**
     * Indicates, if serial number should be drawn as multiselect.
     */
    var serialNumberVisible = false

    init {
        // Stable ids let view holders keep their content and state between changes
        setHasStableIds(true)
    }

    /**
     * True only while the last list given to updateSelection was non-empty.
     */
    val hasSelection: Boolean
        get() = selection.isNotEmpty()

    override fun getItemId(position: Int): Long {
        // Folds the 128-bit UUID into a 64-bit id by XORing its halves, e.g. halves 0x1 and 0x3
        // give 0x2; an item without a thumb id gets NO_ID.
        return getItem(position)?.provideThumbId()?.uuid?.let { it.leastSignificantBits xor it.mostSignificantBits }
            ?: RecyclerView.NO_ID
    }

    /**
     * Rows are notified for entries that are new, kept or dropped. Entries are matched to rows by
     * source URI string, and entries whose URI is not in currentList are skipped.
     */
    fun updateSelection(selectedItems: List<SelectedGalleryResource>) {
        // Collect items of the current selection that are missing from the new one, before it is replaced
        val prevSelection = ArrayList<SelectedGalleryResource>().apply {
            // Must run before selection is cleared, otherwise dropped entries would never be found
            // and their rows would stay checked.
            selection.forEach { prevItem ->
                if (!selectedItems.contains(prevItem))
                    add(prevItem)
            }
        }
        // Replacing current selection list with a new one
        selection.clear()
        selection.addAll(selectedItems)

        // Calculating current gallery items positions for fast check later
        val currentResourceIndices = currentList.mapIndexed { index, galleryResource ->
            Pair(galleryResource.sourceUri.toString(), index)
        }.toMap()
        (selectedItems + prevSelection).forEach {
            // Get index in a gallery resources for selection position that has changed
            (currentResourceIndices[it.resource.sourceUri.toString()])?.let {
                // Notify view holders with selection changed marker to skip unnecessary rebind calls
                notifyItemChanged(it, SELECTION_CHANGED_MARKER)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The holder gets lambdas that forward to the adapter callbacks, so the same callbacks
        // serve every holder.
        return parent.context.layoutInflater
            .inflate(R.layout.item_gallery_thumbnail, parent, false)
            .let { ViewHolder(it, { resource -> clickCallback(resource) }) { view, resource -> longClickCallback(view, resource) } }
    }

    /**
     * Full bind: bind ends in updateValidation, and serial visibility is then applied again even
     * when validation hid the container.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        getItem(position)?.let { selectedGalleryResource ->
            // Need to update radio button check state, being inside or outside selection list
            holder.bind(selectedGalleryResource)
            // Set radio button visibility, depending on multiselect state
            holder.setSerialNumberVisibility(serialNumberVisible, true)
        }
    }

    /**
     * Several payloads can arrive together and are applied in order. The Int marker and
     * GalleryResource payloads are told apart by the when branches.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty())
            onBindViewHolder(holder, position)
        else payloads.forEach {
            when (it) {
                SELECTION_CHANGED_MARKER -> holder.updateSelected()
                is GalleryResource -> holder.updateValidation(it)
            }
        }
    }

    inner class ViewHolder(
        val containerView: View,
        val onItemClicked: (GalleryResource) -> Unit,
        private val onItemLongClicked: (View, GalleryResource) -> Unit
    ) : RecyclerView.ViewHolder(containerView) {

        /**
         * Null until the first bind, and click listeners do nothing while it is null.
         */
        var item: GalleryResource? = null

        init {
            // The listener reads item when the click happens, so a recycled holder reports the
            // resource it currently shows.
            containerView.setOneFirePerIntervalClickListener { _ -> item?.let { onItemClicked(it) } }
            containerView.setOnLongClickListener {
                item?.let { onItemLongClicked(containerView, it) }
                // Returning true consumes the long press, so no ordinary click fires after it.
                true
            }
        }

        /**
         * Declared after init, but init only stores lambdas that read this value later, so it is
         * set before any use.
         */
        private val radioButtonHeight = containerView.context.resources.getDimension(R.dimen.gallery_radio_button_height)

        /**
         * Shifts from 0 to radioButtonHeight, the same end state as an immediate "visible". The
         * button is shown when the animation starts.
         */
        private fun animateMultiSelectFadeIn() {
            containerView.findViewById<RadioButtonWithNumber>(R.id.selectRadioBtn).yShiftAnimator(
                    0f,
                    radioButtonHeight
                ).animate(
                duration = MULTI_BUTTON_ANIM_DURATION,
                startDelay = 0,
                onAnimationStart = { containerView.findViewById<RadioButtonWithNumber>(R.id.selectRadioBtn).visibility = View.VISIBLE },
                onAnimationEnd = {}
            )
        }

        /**
         * Starts from the current translationY, so an interrupted fade-in reverses from where it
         * stopped. The button is hidden only once the animation ends.
         */
        private fun animateMultiSelectFadeOut() {
            containerView.findViewById<RadioButtonWithNumber>(R.id.selectRadioBtn).yShiftAnimator(
                    containerView.findViewById<RadioButtonWithNumber>(R.id.selectRadioBtn).translationY,
                    0f
                ).animate(
                duration = MULTI_BUTTON_ANIM_DURATION,
                startDelay = 0,
                onAnimationEnd = { containerView.findViewById<RadioButtonWithNumber>(R.id.selectRadioBtn).visibility = View.INVISIBLE }
            )
        }

        /**
         * Only a positive selectedIndex is drawn, e.g. 3 shows "3", while 0 or a missing entry
         * shows an empty label.
         */
        private fun updateSerial(selected: Boolean) {
            if (selected) {
                // Serial number is the selected index of the matching selection entry
                val position = selection.firstOrNull { it.resource == item }?.selectedIndex ?: -1
                // Send position to radio button with number
                containerView.findViewById<RadioButtonWithNumber>(R.id.selectRadioBtn).serialNumber = if (position > 0) position.toString() else ""
            } else {
                containerView.findViewById<RadioButtonWithNumber>(R.id.selectRadioBtn).serialNumber = ""
            }
            // Redraws the button with the new serial text.
            containerView.findViewById<RadioButtonWithNumber>(R.id.selectRadioBtn).invalidate()
        }

        fun bind(item: GalleryResource) {
            this.item = item

            // A resource that is neither of these types leaves the duration label as the previous
            // bind set it.
            if (item is ImageGalleryResource) {
                containerView.findViewById<TextView>(R.id.durationLabelView).apply {
                    visibility = View.GONE
                }
            } else if (item is VideoGalleryResource) {
                containerView.findViewById<TextView>(R.id.durationLabelView).apply {
                    visibility = View.VISIBLE
                    text = durationFormatter.format(item.provideDuration())
                }
            }

            // Reloads the thumbnail on every full bind and shows the error drawable if the load
            // fails.
            imageLoader.loadThumbnail(
                view = containerView.findViewById<RoundedImageView>(R.id.thumbnailImageView),
                uri = item.sourceUri,
                errorPlaceholderRes = R.drawable.bg_image_placeholder_error
            )

            // Applies validation last so the radio button's visibility and checked state match the
            // newly bound item.
            updateValidation(item)
        }

        /**
         * Immediate mode jumps to the same end states the animations reach: visible with a shift
         * of radioButtonHeight, or invisible with no shift.
         */
        fun setSerialNumberVisibility(visible: Boolean, immediate: Boolean) {
            if (immediate) {
                containerView.findViewById<RadioButtonWithNumber>(R.id.selectRadioBtn).apply {
                    visibility = if (visible) {
                        View.VISIBLE
                    } else {
                        View.INVISIBLE
                    }
                    translationY = if (visible) {
                        radioButtonHeight
                    } else {
                        0f
                    }
                }
            } else {
                if (visible) {
                    animateMultiSelectFadeIn()
                } else {
                    animateMultiSelectFadeOut()
                }
            }
        }

        /**
         * Compares whole resources with equals, while updateSelection matches rows by URI string.
         */
        fun updateSelected() {
            item?.let { galleryResource ->
                val isSelected = selection.any { it.resource == galleryResource }
                containerView.findViewById<RadioButtonWithNumber>(R.id.selectRadioBtn).updateCheckedState(isSelected)
                updateSerial(isSelected)
            }
        }

        /**
         * Also stores newItem as the bound item, because a validation payload carries the newer
         * resource.
         */
        fun updateValidation(
            newItem: GalleryResource
        ) {
            this.item = newItem
            val container = containerView.findViewById<FrameLayout>(R.id.selectRadioBtnContainer)
            // A file that is not valid hides the whole selection container, so its checked state
            // and serial are not refreshed.
            if (newItem.validationResult == MediaValidationResultType.VALID_FILE) {
                container.visibility = View.VISIBLE
                // Apply radio button visibility, depending on adapter state
                setSerialNumberVisibility(serialNumberVisible, true)
                updateSelected()
            } else {
                container.visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * Length of the slide animations, in milliseconds.
         */
        private const val MULTI_BUTTON_ANIM_DURATION = 250L
        /**
         * An Int, so the payload when-branches can tell it apart from GalleryResource payloads.
         */
        private const val SELECTION_CHANGED_MARKER = 1
    }
}
/**
 * Items count as the same item when their source URI matches. Contents count as equal only when
 * URI, album and validation result all match.
 */
val DIFF_CALLBACK = object : DiffUtil.ItemCallback<GalleryResource>() {
    override fun areItemsTheSame(oldItem: GalleryResource, newItem: GalleryResource): Boolean =
        oldItem.sourceUri == newItem.sourceUri

    // Gives the new item as payload only when validation changed. Otherwise the default null
    // payload makes RecyclerView do a full bind.
    override fun getChangePayload(oldItem: GalleryResource, newItem: GalleryResource): Any? =
        if (oldItem.validationResult == newItem.validationResult) {
            super.getChangePayload(oldItem, newItem)
        } else {
            newItem
        }

    // Other fields, such as duration or thumb id, are not compared, so changing only those
    // produces no rebind.
    override fun areContentsTheSame(oldItem: GalleryResource, newItem: GalleryResource): Boolean {
        return oldItem.sourceUri == newItem.sourceUri &&
                oldItem.album == newItem.album &&
                oldItem.validationResult == newItem.validationResult
    }

}
