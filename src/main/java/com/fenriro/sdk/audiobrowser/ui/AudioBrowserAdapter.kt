/*
 * Shows a mixed list of track rows and category rows in a RecyclerView, diffing updates with
 * DIFF_CALLBACK and sending every user action to an ActionCallback. Categories use one of two
 * layouts, chosen by whether they have subcategories. Tracks use one layout whose holder switches
 * between playing, downloading and valid looks by showing and hiding child views. Each holder
 * keeps its bound item in the row view's tag, so click listeners attached once at creation act on
 * whichever item is bound now. On bind, a track holder may launch a coroutine to check a local
 * file's duration; the scope is cancelled on rebind and on recycling.
 */
package com.fenriro.sdk.audiobrowser.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.annotation.VisibleForTesting
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter

import com.airbnb.lottie.LottieAnimationView
import com.fenriro.sdk.audiobrowser.R
import com.fenriro.sdk.audiobrowser.data.BrowserTrackData
import com.fenriro.sdk.audiobrowser.domain.DurationTrackData
import com.fenriro.sdk.audiobrowser.domain.TrackSource
import com.fenriro.sdk.core.data.DurationFormatter
import com.fenriro.sdk.core.data.TrackDataValidationResult
import com.fenriro.sdk.core.data.TrackDataValidator
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.ui.AbstractViewHolder
import com.fenriro.sdk.core.ui.ext.layoutInflater
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * minTrackDurationMs is passed unchanged to the validator as the lower bound for local tracks.
 */
internal class AudioBrowserAdapter(
    val imageLoader: ImageLoader,
    private val actionCallback: ActionCallback,
    private val durationFormatter: DurationFormatter,
    private val trackDataValidator: TrackDataValidator,
    private val minTrackDurationMs: Long
) :
    ListAdapter<BrowserTrackData, AbstractViewHolder<out BrowserTrackData>>(DIFF_CALLBACK) {

    init {
        // Stable ids let RecyclerView keep holders attached to their items across updates; the ids
        // come from getItemId below.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        // The id is taken from the whole item's hashCode, not from its track or category id, so it
        // is only as stable as that hashCode across updates. Two items with equal hash codes share
        // an id.
        return getItem(position).hashCode().toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // A category with subcategories gets the category layout and one without gets the
        // subcategory layout; CategoryViewHolder binds both.
        return when (val item = getItem(position)) {
            is BrowserTrackData.Category -> if (item.trackCategory.hasSubCategories) VIEW_TYPE_CATEGORY else VIEW_TYPE_SUB_CATEGORY
            is BrowserTrackData.Track -> VIEW_TYPE_TRACK
        }
    }

    override fun onBindViewHolder(holder: AbstractViewHolder<out BrowserTrackData>, position: Int) {
        // The unchecked cast works because onCreateViewHolder pairs each view type with the holder
        // whose onBind accepts the item type chosen in getItemViewType.
        val data = getItem(position)
        (holder as AbstractViewHolder<BrowserTrackData>).onBind(data)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AbstractViewHolder<BrowserTrackData> {
        val layoutInflater = parent.context.layoutInflater

        // Any view type other than the three companion constants throws, and getItemViewType
        // produces only those three.
        return when (viewType) {
            VIEW_TYPE_TRACK -> TrackViewHolder(
                layoutInflater.inflate(
                    R.layout.item_track,
                    parent,
                    false
                )
            )
            VIEW_TYPE_CATEGORY -> CategoryViewHolder(
                layoutInflater.inflate(
                    R.layout.item_category,
                    parent,
                    false
                )
            )
            VIEW_TYPE_SUB_CATEGORY -> CategoryViewHolder(
                layoutInflater.inflate(
                    R.layout.item_subcategory,
                    parent,
                    false
                )
            )
            else -> throw IllegalArgumentException("Unknown viewType")
        } as AbstractViewHolder<BrowserTrackData>
    }

    override fun onViewRecycled(holder: AbstractViewHolder<out BrowserTrackData>) {
        super.onViewRecycled(holder)
        // Only track holders own a coroutine scope, so only they need cleanup when their view is
        // recycled.
        if (holder is TrackViewHolder) {
            holder.onViewRecycled()
        }
    }

    inner class TrackViewHolder(itemView: View) :
        AbstractViewHolder<BrowserTrackData.Track>(itemView) {

        /**
         * Non-null while a check started by performTrackValidation may still be running; each new
         * check cancels and replaces it.
         */
        private var trackValidationScope: CoroutineScope? = null

        init {
            // Listeners are attached once per holder, not on each bind. They read the current item
            // from containerView.tag, which setTrackDataSource updates on every bind.
            setListeners()
        }

        /**
         * Only the playing track shows a seek bar, and its row is marked activated.
         */
        private fun changeActiveState(isActive: Boolean) {
            containerView.isActivated = isActive
            containerView.findViewById<AppCompatSeekBar>(R.id.trackSeekBar).isVisible = isActive
        }

        /**
         * While downloading, the use button is hidden and the cancel button and animation are
         * shown. The animation is started or cancelled to match.
         */
        private fun changeDownloadingState(isDownloading: Boolean) {
            containerView.findViewById<TextView>(R.id.trackUseBtn).isVisible = !isDownloading

            containerView.findViewById<ImageView>(R.id.trackDownloadingCancelButton).isVisible = isDownloading

            containerView.findViewById<LottieAnimationView>(R.id.trackDownloadingAnimationView).isVisible = isDownloading
            if (isDownloading) {
                containerView.findViewById<LottieAnimationView>(R.id.trackDownloadingAnimationView).playAnimation()
            } else {
                containerView.findViewById<LottieAnimationView>(R.id.trackDownloadingAnimationView).cancelAnimation()
            }
        }

        /**
         * An invalid track hides its duration and use button, shows the error icon and dims the
         * row to 0.4 alpha; a valid track gets the reverse at alpha 1. This also sets the use
         * button's visibility, so in onBind the later changeDownloadingState call decides that
         * button until a validation result arrives.
         */
        @VisibleForTesting
        internal fun changeValidState(isValid: Boolean) {
            containerView.findViewById<TextView>(R.id.trackDuration).isVisible = isValid

            containerView.findViewById<ImageView>(R.id.trackErrorImage).isVisible = !isValid

            containerView.findViewById<TextView>(R.id.trackUseBtn).isVisible = isValid
            containerView.findViewById<ConstraintLayout>(R.id.trackItemParentView).alpha =
                if (isValid) VALID_TRACK_ALPHA else INVALID_TRACK_ALPHA
        }

        private fun performTrackValidation(trackData: DurationTrackData) {
            // Cancelling first means only the newest check can call changeValidState on this row.
            trackValidationScope?.cancel()
            trackValidationScope =
                CoroutineScope(Dispatchers.Main).apply {
                    launch {
                        // Only local tracks are checked against the minimum duration
                        val isTrackValid = withContext(Dispatchers.IO) {
                            // The || short-circuits, so a non-local source returns true without
                            // touching the uri. Any result other than ACCEPTABLE marks a local
                            // track invalid.
                            trackData.source != TrackSource.LOCAL ||
                                trackDataValidator
                                    .validateByUri(trackData.uri, minTrackDurationMs) == TrackDataValidationResult.ACCEPTABLE
                        }
                        // If a rebind or recycle cancelled the scope during the IO work,
                        // withContext throws on return and this line does not run.
                        changeValidState(isTrackValid)
                    }
                }
        }

        private fun setListeners() {
            // A local track is selected directly and a remote one starts a download; a tap on a
            // track with any other source does nothing.
            containerView.findViewById<TextView>(R.id.trackUseBtn).setOneFirePerIntervalClickListener {
                (containerView.tag as? BrowserTrackData.Track)?.let { trackData ->
                    when (trackData.durationTrackData.source) {
                        TrackSource.LOCAL -> actionCallback.onTrackSelected(trackData)
                        TrackSource.REMOTE -> actionCallback.onStartDownloading(trackData)
                        else -> Unit // do nothing
                    }
                }
            }
            // A tap anywhere else on the row toggles playback for the track that is bound now.
            containerView.setOneFirePerIntervalClickListener {
                (containerView.tag as? BrowserTrackData.Track)?.let {
                    actionCallback.onTogglePlayback(it)
                }
            }
            containerView.findViewById<AppCompatSeekBar>(R.id.trackSeekBar).setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // Only drags by the user are reported. Progress set by updatePlayingProgress
                    // also reaches this method, with fromUser false, and is ignored.
                    if (fromUser) actionCallback.onCurrentTrackPositionChanged(progress.toLong())
                }

                // The start and stop of a drag bracket the position changes reported by
                // onProgressChanged.
                override fun onStartTrackingTouch(seekBar: SeekBar) =
                    actionCallback.onStartCurrentTrackPositionChange()

                override fun onStopTrackingTouch(seekBar: SeekBar) =
                    actionCallback.onStopCurrentTrackPositionChange()
            })

            containerView.findViewById<ImageView>(R.id.trackDownloadingCancelButton).setOneFirePerIntervalClickListener {
                (containerView.tag as? BrowserTrackData.Track)?.let {
                    actionCallback.onCancelDownloading(it)
                }
            }
        }

        private fun setTrackDataSource(trackData: BrowserTrackData.Track) {
            // Every listener in setListeners reads this tag to find the current track.
            containerView.tag = trackData
            containerView.findViewById<TextView>(R.id.trackUseBtn).tag = trackData.durationTrackData
            containerView.findViewById<TextView>(R.id.trackName).text = trackData.durationTrackData.title
            // The duration text is formatted from durationMs; the validator separately decides
            // whether the track is long enough.
            containerView.findViewById<TextView>(R.id.trackDuration).text =
                durationFormatter.format(trackData.durationTrackData.durationMs)
        }

        fun onViewRecycled() {
            // onBind also calls this, to drop a check left over from the item previously shown in
            // this row.
            trackValidationScope?.cancel()
            trackValidationScope = null
        }

        fun updatePlayingProgress(currentProgressMs: Long) {
            // Progress is in milliseconds, matching the seek bar max that onBind sets. toInt
            // truncates, so positions past Int.MAX_VALUE ms (about 24.8 days) wrap.
            containerView.findViewById<AppCompatSeekBar>(R.id.trackSeekBar).progress =
                currentProgressMs.toInt()
        }

        /**
         * Order matters: the tag is set first, any earlier check is cancelled, and the row is
         * reset to valid before the active and downloading states are applied. Only rows that are
         * neither downloading nor playing are validated; the others keep the valid look.
         */
        override fun onBind(data: BrowserTrackData.Track) {
            containerView.isActivated = data.isPlaying
            containerView.findViewById<AppCompatSeekBar>(R.id.trackSeekBar).isVisible = data.isPlaying
            // The seek bar max is the duration in milliseconds, so seek positions sent to the
            // callback use the same unit.
            containerView.findViewById<AppCompatSeekBar>(R.id.trackSeekBar).max =
                data.durationTrackData.durationMs.toInt()
            setTrackDataSource(data)
            onViewRecycled()
            changeValidState(true)
            changeActiveState(data.isPlaying)
            changeDownloadingState(data.isDownloading)
            if (data.isDownloading.not() && data.isPlaying.not()) {
                performTrackValidation(data.durationTrackData)
            }
        }
    }

    inner class CategoryViewHolder(itemView: View) :
        AbstractViewHolder<BrowserTrackData.Category>(itemView) {

        init {
            // Attached once; the tag written in onBind decides which category opens.
            containerView.setOneFirePerIntervalClickListener {
                (containerView.tag as? BrowserTrackData.Category)?.let {
                    actionCallback.onOpenCategory(it)
                }
            }
        }

        override fun onBind(data: BrowserTrackData.Category) {
            containerView.tag = data
            // Loads the category's image uri into the image view and passes
            // ic_category_placeholder along with it.
            imageLoader.loadImage(
                containerView.findViewById<ImageView>(R.id.categoryImageView),
                data.trackCategory.imageUri,
                R.drawable.ic_category_placeholder
            )
            containerView.findViewById<TextView>(R.id.categoryName).text = data.trackCategory.title
        }
    }

    /**
     * Receives every user action from the rows; position values are in milliseconds, the same unit
     * as the seek bar range.
     */
    interface ActionCallback {

        fun onTrackSelected(data: BrowserTrackData.Track)

        fun onTogglePlayback(data: BrowserTrackData.Track)

        fun onOpenCategory(data: BrowserTrackData.Category)

        fun onStartDownloading(data: BrowserTrackData.Track)

        fun onCancelDownloading(data: BrowserTrackData.Track)

        fun onCurrentTrackPositionChanged(positionMs: Long)

        fun onStartCurrentTrackPositionChange()

        fun onStopCurrentTrackPositionChange()
    }

    /**
     * The view type values only need to be distinct from one another; the two alphas are used by
     * changeValidState.
     */
    companion object {

        private const val VIEW_TYPE_TRACK = 1
        private const val VIEW_TYPE_CATEGORY = 2
        private const val VIEW_TYPE_SUB_CATEGORY = 3
        private const val INVALID_TRACK_ALPHA = 0.4f
        private const val VALID_TRACK_ALPHA = 1f
    }
}
