/*
 * Shows one page of gallery media in a grid inside a pager, and switches to an empty state when
 * the view model reports no media for the chosen album. Taps on valid items go to the pager
 * callback for selection, or play a short press animation and then open a preview fragment. When
 * scrolling comes to rest, the visible range is handed to the view model for validation, in chunks
 * sized by the column count. The pager callback is resolved in onAttach and cleared in onDetach,
 * so every call through it is a no-op while it is null. Most members look up the RecyclerView
 * through requireView, so they only work while the view exists.
 */
package com.fenriro.sdk.gallery.ui

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.util.Size
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.exifinterface.media.ExifInterface
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenriro.sdk.core.data.DurationFormatter
import com.fenriro.sdk.core.data.FileMetadataRetriever
import com.fenriro.sdk.core.data.MediaValidationResultType
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.ext.getColumnsNumber
import com.fenriro.sdk.core.ui.SdkBaseFragment
import com.fenriro.sdk.core.ui.ext.addFragment
import com.fenriro.sdk.core.ui.ext.nonNull
import com.fenriro.sdk.core.ui.ext.showTopToast
import com.fenriro.sdk.gallery.R
import com.fenriro.sdk.gallery.data.Album
import com.fenriro.sdk.gallery.data.GalleryResource
import com.fenriro.sdk.gallery.data.ImageGalleryResource
import com.fenriro.sdk.gallery.data.VideoGalleryResource
import com.fenriro.sdk.gallery.ui.preview.PreviewArgs
import com.fenriro.sdk.gallery.ui.preview.PreviewFragment
import com.fenriro.sdk.gallery.ui.preview.PreviewResult
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class GalleryFragment : SdkBaseFragment(), GalleryPage {

    private var galleryPagerCallback: GalleryPagerCallback? = null

    private val galleryViewModel: GalleryViewModel by viewModel()

    /**
     * Koin receives this fragment as a parameter when it resolves the image loader.
     */
    private val imageLoader: ImageLoader by inject {
        parametersOf(this)
    }
    /**
     * The named qualifier selects the gallery-specific formatter binding rather than a default
     * one.
     */
    private val durationFormatter: DurationFormatter by inject(named("galleryDurationFormatter"))

    override val viewsToApplyInsets: Sequence<View>
        get() = sequenceOf()

    override val layoutId: Int
        get() = R.layout.fragment_gallery

    /**
     * Read on first use from the arguments set by newInstance; a bundle without the parcelable
     * makes this throw, so the fragment must be created through newInstance.
     */
    private val galleryArgs: GalleryArgs by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getParcelable<GalleryArgs>(EXTRA_GALLERY_ARGS)
            ?: throw IllegalArgumentException("'parcelable' data must be set!")
    }

    private val galleryMediaType: GalleryMediaType by lazy(LazyThreadSafetyMode.NONE) { galleryArgs.galleryMediaType }

    /**
     * One listener object is reused across view recreations, so its state field survives them; it
     * starts at DRAGGING, so an initial DRAGGING event is ignored as a repeat.
     */
    private val galleryScrollListener by lazy(LazyThreadSafetyMode.NONE) {
        object : RecyclerView.OnScrollListener() {
            var state = RecyclerView.SCROLL_STATE_DRAGGING

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == state) {
                    return
                }
                state = newState
                // Validation runs only when scrolling settles or stops, not on every frame; for
                // example, visible positions 12 to 23 give validateResources(12..23).
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    val layoutManager = recyclerView.layoutManager as GridLayoutManager
                    val startPosition = layoutManager.findFirstVisibleItemPosition()
                    val stopPosition = layoutManager.findLastVisibleItemPosition()

                    if (startPosition == -1 || stopPosition == -1) {
                        // do nothing
                        // in the case when startPosition is -1 -> recycler view is not ready yet
                    } else {
                        galleryViewModel.validateResources(IntRange(startPosition, stopPosition))
                    }
                }
            }
        }
    }

    /**
     * This runs after onViewCreated, so the adapter is already attached when serial numbers are
     * shown.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Show serial numbers
        invalidateState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The column count comes from a theme attribute, so the host theme controls the grid
        // width.
        val columnsNumber = requireActivity().getColumnsNumber(R.attr.galleryColumnsNumber)
        requireView().findViewById<RecyclerView>(R.id.galleryRecyclerView).apply {
            layoutManager = GridLayoutManager(context, columnsNumber)
            adapter = provideGalleryAdapter()
            addOnScrollListener(galleryScrollListener)
        }
        // The validation chunk size follows the column count; with 4 columns the chunk size is 4.
        galleryViewModel.setSizeOfValidationChunk(columnsNumber)
        observeGalleryResources()
        listenPreviewResult()
    }

    private fun invalidateState() {
        showSerialNumbers()
    }

    /**
     * The parent fragment wins over the host context; if neither implements the callback, the
     * error is logged and the callback stays null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        galleryPagerCallback = when {
            parentFragment is GalleryPagerCallback -> parentFragment as GalleryPagerCallback
            this.context is GalleryPagerCallback -> this.context as GalleryPagerCallback
            else -> {
                if (this.context == null) {
                    Log.wtf(javaClass.simpleName, "Fragment not attached to host")
                } else {
                    Log.wtf(javaClass.simpleName, "Can not get GalleryPagerCallback callback")
                }
                null
            }
        }
    }

    /**
     * The scroll listener and adapter are detached before super runs, while requireView still
     * returns the view; this matters because the listener object outlives the view.
     */
    override fun onDestroyView() {
        requireView().findViewById<RecyclerView>(R.id.galleryRecyclerView)
            .removeOnScrollListener(galleryScrollListener)
        requireView().findViewById<RecyclerView>(R.id.galleryRecyclerView).adapter = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        galleryPagerCallback = null
    }

    /**
     * A preview that is opening swallows back presses; otherwise an active selection is cleared
     * and the press is consumed, and false lets the caller handle it.
     */
    override fun onHandleBackPressed(): Boolean =
        when {
            galleryViewModel.isPreviewInProgress -> true
            adapter.hasSelection -> {
                galleryPagerCallback?.clearSelections()
                true
            }
            else -> false
        }

    override fun onHandleLayoutChanges(bottomPadding: Int) {
        with(requireView().findViewById<RecyclerView>(R.id.galleryRecyclerView)) {
            // Bottom padding is computed from the top padding, not from the current bottom
            // padding, so repeated calls do not add up: top 8 and inset 48 give bottom 56.
            setPadding(paddingLeft, paddingTop, paddingRight, paddingTop + bottomPadding)
        }
    }

    // Load media for the selected album
    override fun onRequestList(selectedAlbum: Album) {
        // The request uses the mode and media type from the arguments, so one page always loads
        // the same kind of media.
        galleryViewModel.loadMediaFromGallery(galleryArgs.mode, galleryMediaType, selectedAlbum)
    }

    /**
     * Call from gallery pager on media selection change
     * @param selectedItems list of currently selected items
     */
    override fun onUpdateSelections(selectedItems: List<SelectedGalleryResource>) {
        adapter.updateSelection(selectedItems)
    }

    /**
     * Register this page as the current one in the gallery pager
     */
    override fun onResume() {
        super.onResume()
        // Each page registers itself when it resumes, so the pager addresses whichever page was
        // resumed last.
        galleryPagerCallback?.setCurrentPage(this)
    }

    private fun observeGalleryResources() {
        galleryViewModel.galleryResources
            .nonNull()
            .observe(viewLifecycleOwner) {
                // Only non-null results reach this point, and each one is either a list to show or
                // the empty state.
                when (it) {
                    is GalleryViewModel.GalleryResult.Content -> onGalleryResourcesReady(
                        it.isAlbumChanged,
                        it.picturesList
                    )
                    is GalleryViewModel.GalleryResult.Empty -> onEmptyGallery()
                }
            }
    }

    private fun onEmptyGallery() {
        requireView().findViewById<RecyclerView>(R.id.galleryRecyclerView).isVisible = false
        requireView().findViewById<LinearLayout>(R.id.galleryEmptyView).isVisible = true
        requireView().findViewById<TextView>(R.id.galleryEmptyTitleView).text = provideEmptyTitleText()
        // The empty state has no description text, so any earlier text is cleared.
        requireView().findViewById<TextView>(R.id.galleryEmptyDescriptionView).text = ""
    }

    private fun onGalleryResourcesReady(isAlbumChanged: Boolean, galleryResources: List<GalleryResource>) {
        // Items that vanished from the list are dropped from the pager's selection before the new
        // list is shown.
        galleryViewModel.removedGalleryResources.takeIf { it.isNotEmpty() }?.let {
            galleryPagerCallback?.clearSelections(it)
        }
        // The scroll runs in the commit callback, after the diff is applied, and only when the
        // album changed, so refreshes of the same album keep their position.
        adapter.submitList(galleryResources) {
            if (isAlbumChanged) scrollRecyclerViewToTop()
        }

        requireView().findViewById<RecyclerView>(R.id.galleryRecyclerView).isVisible = true
        requireView().findViewById<LinearLayout>(R.id.galleryEmptyView).isVisible = false
    }

    /**
     * Any media type other than VIDEO or IMAGE falls back to the generic empty text.
     */
    private fun provideEmptyTitleText() = when (galleryArgs.galleryMediaType) {
        GalleryMediaType.VIDEO -> getString(R.string.gallery_empty_video_list)
        GalleryMediaType.IMAGE -> getString(R.string.gallery_empty_image_list)
        else -> getString(R.string.gallery_empty_media_list)
    }

    /**
     * The first lambda handles selection toggles and the second handles item clicks with their
     * view; both go through the validity check first.
     */
    private fun provideGalleryAdapter(): RecyclerView.Adapter<*> = GalleryAdapter(
        imageLoader,
        durationFormatter,
        { resource -> handleValidResource(resource) { galleryPagerCallback?.changeSelection(it) } },
        { view, resource ->
            // Ignore clicks while a preview is being opened
            if (!galleryViewModel.isPreviewInProgress) {
                handleValidResource(resource) { validResource ->
                    galleryViewModel.startPreview()

                    // startPreview runs before the animation starts, so clicks during the roughly
                    // 300 ms animation are ignored. The device vibrates at the smallest scale and
                    // the preview opens once the item is full size again.
                    performClickAnimation(view,
                        0.95f,
                        { galleryViewModel.vibrate() },
                        {
                            val location = IntArray(2)
                            // Get position of the thumbnail on screen
                            view.getLocationOnScreen(location)
                            // With no pager callback, the preview opens as not selected.
                            val isSelected = galleryPagerCallback?.isSelected(validResource) ?: false
                            with(resource) {
                                // The args carry the thumbnail's screen x and y from
                                // getLocationOnScreen together with its width and height.
                                showPreview(PreviewArgs(
                                    previewRequestKey,
                                    isSelected,
                                    sourceUri,
                                    getMediaSize(this),
                                    this is VideoGalleryResource,
                                    Rect(
                                        location[0],
                                        location[1],
                                        view.width,
                                        view.height
                                    )
                                ))
                            }
                        })
                }
            }
        }
    )

    /**
     * Two chained animations of CLICK_DURATION_MS each shrink the view to the given scale, run
     * doInTheMiddle, restore scale 1.0 and then run doOnEnd.
     */
    private fun performClickAnimation(view: View, scale: Float, doInTheMiddle: () -> Unit, doOnEnd: () -> Unit) {
        view.animate()
            .setDuration(CLICK_DURATION_MS)
            .scaleX(scale)
            .scaleY(scale)
            .withEndAction {

                doInTheMiddle.invoke()

                view.animate()
                    .setDuration(CLICK_DURATION_MS)
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .withEndAction { doOnEnd.invoke() }
            }
    }

    /**
     * Broken or unsupported files show a toast instead of the action; any other result, such as
     * one not yet validated, is ignored silently.
     */
    private fun handleValidResource(resource: GalleryResource, onValid: (GalleryResource) -> Unit) {
        when (resource.validationResult) {
            MediaValidationResultType.VALID_FILE -> {
                onValid(resource)
            }
            MediaValidationResultType.BROKEN_FILE,
            MediaValidationResultType.UNSUPPORTED_FORMAT -> {
                // The safe call skips the toast when the fragment has no context.
                context?.showTopToast(getString(R.string.err_gallery_broken_file))
            }
            else -> Unit
        }
    }

    /**
     * The safe cast makes this a no-op if the layout manager is not a grid; offset 0 puts item 0
     * flush with the top.
     */
    private fun scrollRecyclerViewToTop() {
        (requireView().findViewById<RecyclerView>(R.id.galleryRecyclerView).layoutManager as? GridLayoutManager)?.scrollToPositionWithOffset(
            0,
            0
        )
    }

    /**
     * Width and height are swapped for 90° or 270° rotation: a stored 1920x1080 video rotated 90
     * gives Size(1080, 1920). Missing metadata or a null descriptor falls back to the stored size.
     */
    private fun getMediaSize(resource: GalleryResource): Size {
        val rotationDegrees = if (resource is VideoGalleryResource) {
            FileMetadataRetriever.getForUri(requireContext(), resource.sourceUri)?.videoRotationDegrees
                ?: return Size(resource.width, resource.height)
        } else if (resource is ImageGalleryResource) {
            val fileDescriptor =
                requireContext().contentResolver.openFileDescriptor(resource.sourceUri, "r")
                    ?: return Size(resource.width, resource.height)
            // use closes the file descriptor after the EXIF rotation is read.
            fileDescriptor.use { ExifInterface(it.fileDescriptor).rotationDegrees }
        } else {
            return Size(resource.width, resource.height)
        }

        return if (rotationDegrees == 90 || rotationDegrees == 270) {
            Size(resource.height, resource.width)
        } else {
            Size(resource.width, resource.height)
        }
    }

    /**
     * The adapter is looked up on every access, and this throws when there is no view.
     */
    private val adapter: GalleryAdapter
        get() = requireView().findViewById<RecyclerView>(R.id.galleryRecyclerView).adapter as GalleryAdapter

    /**
     * The key includes the media type, for example PREVIEW_REQUEST_VIDEO, so pages for different
     * types each get only their own preview results. The same key goes into PreviewArgs and the
     * listener.
     */
    private val previewRequestKey
        get() = "PREVIEW_REQUEST_${galleryArgs.galleryMediaType}"

    /**
     * The preview is added through the activity's fragment manager into the activity-level
     * container, not this fragment's child manager.
     */
    private fun showPreview(args: PreviewArgs) {
        requireActivity().supportFragmentManager.addFragment(
            PreviewFragment.newInstance(args),
            "PreviewFragment",
            R.id.videoCreationFragmentContainer,
            true
        )
    }

    private fun listenPreviewResult() {
        // The listener is bound to viewLifecycleOwner, so it is removed with the view and
        // registered again in each onViewCreated.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            previewRequestKey,
            viewLifecycleOwner,
            GalleryResultForwarder(this)
        )
    }

    /**
     * Display serial numbers on the items currently attached to the list.
     */
    private fun showSerialNumbers() {
        // Setting the flag covers holders bound later, and the loop below updates holders that are
        // already attached.
        adapter.serialNumberVisible = true

        requireView().findViewById<RecyclerView>(R.id.galleryRecyclerView).let {
            // This cast works because GridLayoutManager extends LinearLayoutManager.
            val layoutManager = it.layoutManager as LinearLayoutManager
            for (i in 0 until it.childCount) {
                val child = it.getChildAt(i) ?: continue
                val vh = it.getChildViewHolder(child)
                if (vh is GalleryAdapter.ViewHolder) {
                    val position = layoutManager.getPosition(child)
                    // The second argument is true for attached children whose position lies
                    // outside the first-to-last visible range, such as prefetched rows.
                    vh.setSerialNumberVisibility(
                        true,
                        !(position in layoutManager.findFirstVisibleItemPosition()..layoutManager.findLastVisibleItemPosition())
                    )
                }
            }
        }
    }

    companion object {
        private const val CLICK_DURATION_MS = 150L

        /**
         * The preview's result, as [listenPreviewResult] listens for it.
         */
        @JvmStatic
        fun onPreviewResult(fragment: GalleryFragment, requestKey: String, bundle: Bundle) {
            // Results without the selectionChanged flag are ignored, and so is a URI not found
            // among all loaded resources; otherwise the matching resource goes to changeSelection.
            val result = bundle.getParcelable<PreviewResult>("KEY_PREVIEW_RESULT")
            if (result != null && result.selectionChanged) {
                val resource = fragment.galleryViewModel.allGalleryResources
                    .firstOrNull { it.sourceUri == result.uri }
                    ?: return
                fragment.galleryPagerCallback?.changeSelection(resource)
            }
        }

        const val TAG = "GalleryFragment"

        internal const val EXTRA_GALLERY_ARGS = "GALLERY_ARGS"

        /**
         * The args are stored under EXTRA_GALLERY_ARGS, the key that galleryArgs reads back.
         */
        fun newInstance(args: GalleryArgs): GalleryFragment = GalleryFragment().apply {
            arguments = bundleOf(EXTRA_GALLERY_ARGS to args)
        }
    }
}
