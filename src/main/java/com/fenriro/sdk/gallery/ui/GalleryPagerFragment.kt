/*
 * Hosts a pager of image and video pages with optional tabs, a drop-down album list and a bottom
 * bar that shows the selection count and the next and back buttons. The state lives in
 * GalleryPagerViewModel. observeData sends album list updates to the album adapter, album changes
 * to the title and to every registered page, and selection changes to the current page and the
 * bottom bar. Pages register through setCurrentPage and report taps back through the
 * GalleryPagerCallback methods, which delegate to the view model. The final URI list, or an empty
 * list on back, goes to the resultHandler found in onAttach.
 */
package com.fenriro.sdk.gallery.ui

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.fenriro.sdk.core.data.OnGalleryResultHandler
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.media.MediaType
import com.fenriro.sdk.core.ui.Event
import com.fenriro.sdk.core.ui.SdkBaseFragment
import com.fenriro.sdk.core.ui.ext.animate
import com.fenriro.sdk.core.ui.ext.getResIdFromAttr
import com.fenriro.sdk.core.ui.ext.permissionsForStorage
import com.fenriro.sdk.core.ui.ext.permissionsGranted
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.core.ui.ext.shiftToBottomAnimator
import com.fenriro.sdk.core.ui.ext.shiftToTopAnimator
import com.fenriro.sdk.core.ui.ext.showTopToast
import com.fenriro.sdk.gallery.R
import com.fenriro.sdk.gallery.data.Album
import com.fenriro.sdk.gallery.data.GalleryResource
import com.fenriro.sdk.gallery.data.ImageGalleryResource
import com.fenriro.sdk.gallery.data.VideoGalleryResource
import com.fenriro.sdk.gallery.ui.album.AlbumAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.lang.ref.WeakReference
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Hosts the gallery pages: applies insets, shows the selections bar,
 * provides Image/Video pages and callbacks, and forwards albums/selections data updates to pages.
 */
class GalleryPagerFragment : SdkBaseFragment(), GalleryPagerCallback {

    /**
     * Weak reference to the page last passed to setCurrentPage. currentPage yields null if no page
     * was set yet or the page was collected.
     */
    private var currentPageRef: WeakReference<GalleryPage>? = null
    private val currentPage: GalleryPage?
        get() = currentPageRef?.get()

    /**
     * Koin inject resolves lazily on first access and passes this fragment as the injection
     * parameter.
     */
    private val imageLoader: ImageLoader by inject { parametersOf(this) }
    private val galleryPagerViewModel: GalleryPagerViewModel by viewModel()
    /**
     * Read once from the bundle that newInstance fills. It throws if the fragment was created
     * without that parcelable, and the lazy value has no synchronization.
     */
    private val args: GalleryPagerArgs by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getParcelable<GalleryPagerArgs>(EXTRA_ARGUMENTS)
            ?: throw IllegalArgumentException("'parcelable' data must be set!")
    }

    /**
     * Looked up on every access, so it needs a created view. It gives null after onDestroyView
     * sets the adapter to null.
     */
    private val albumsAdapter: AlbumAdapter?
        get() = requireView().findViewById<RecyclerView>(R.id.albumsRecyclerView)?.adapter as? AlbumAdapter

    private val allMediaAlbumTitle: String
        get() = resources.getString(R.string.gallery_album_all_media)

    /**
     * Same per-access lookup as albumsAdapter. configureTab relies on it being null only when no
     * GalleryPagerAdapter is set.
     */
    private val pagerAdapter: GalleryPagerAdapter?
        get() = requireView().findViewById<ViewPager2>(R.id.galleryViewPager).adapter as? GalleryPagerAdapter

    /**
     * Every page ever passed to setCurrentPage, held strongly until onDetach, so album changes
     * reach all of them and not only the current one. Set semantics stop a page registered twice
     * from getting duplicate reloads.
     */
    private val setOfPages = mutableSetOf<GalleryPage>()

    /**
     * Set in onAttach and cleared in onDetach. Both the next button and back handling report
     * through it.
     */
    var resultHandler: OnGalleryResultHandler? = null

    /**
     * Enabled from creation. The back press first closes an open album list. Otherwise it asks the
     * current page to consume it, and if no page does, it reports an empty result.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val viewToHide =
                requireView().findViewById<FrameLayout>(R.id.albumsParentView)
            when (viewToHide.visibility) {
                View.VISIBLE -> hideAlbums()
                else -> {
                    val callbackPage = currentPage
                    if (callbackPage == null || callbackPage.onHandleBackPressed().not()) {
                        // Once disabled, later back presses skip this callback and reach the
                        // dispatcher's other handlers.
                        isEnabled = false
                        resultHandler?.handleGalleryResult(mode = args.mode, uris = emptyList())
                    }
                }
            }
            // Runs after every branch, including the one that only hides the album list, so any
            // back press drops the current selection.
            galleryPagerViewModel.clearSelectedItems()
        }
    }

    /**
     * Only Image and Video have tab titles. Any other MediaType throws.
     */
    private fun getTabName(mediaType: MediaType): String {
        return when (mediaType) {
            MediaType.Image -> getString(R.string.gallery_tab_title_image)
            MediaType.Video -> getString(R.string.gallery_tab_title_video)
            else -> throw IllegalArgumentException("Unknown MediaType for Gallery")
        }
    }

    /**
     * Slides the album panel up over 250 ms and sets it GONE only at the end. Title clicks are
     * blocked in between, so toggleAlbums cannot start a second animation mid-way.
     */
    private fun hideAlbums() {
        requireView().findViewById<ImageView>(R.id.galleryTitleArrowView)
            .setImageResource(R.drawable.ic_arrow_down_with_top_space)

        arrayOf(requireView().findViewById<FrameLayout>(R.id.albumsParentView).shiftToTopAnimator()).animate(
            duration = 250,
            onAnimationStart = { // disallow click on gallery album title. can not hide list when it is animating
                requireView().findViewById<LinearLayout>(R.id.galleryTitleViewContainer).isClickable =
                    false
            },
            onAnimationEnd = {
                requireView().findViewById<LinearLayout>(R.id.galleryTitleViewContainer)
                    ?.isClickable = true //allow again
                requireView().findViewById<FrameLayout>(R.id.albumsParentView)?.visibility =
                    View.GONE
            }
        )
    }

    /**
     * The observers are tied to viewLifecycleOwner, so this must run after the view exists. It
     * also runs after setupAlbumsListView so that albumsAdapter is non-null when albums arrive.
     */
    private fun observeData() {
        galleryPagerViewModel.apply {
            albumsList.observe(viewLifecycleOwner) { albums ->
                albumsAdapter?.submitList(albums)
            }
            selectedAlbum.observe(viewLifecycleOwner) { album ->
                requireView().findViewById<TextView>(R.id.galleryTitleView).text = album.title
                // Every registered page reloads its list for the new album, so switching tabs
                // later shows matching content.
                setOfPages.forEach { it.onRequestList(selectedAlbum = album) }
            }
            // Only the current page gets the update. Other pages get the latest selection when
            // setCurrentPage makes them current.
            selectionsData.observe(viewLifecycleOwner) { selectedItems ->
                currentPage?.onUpdateSelections(selectedItems)
                updateSelection()
            }
            // A toast appears only when contentIfNotHandled yields a value. That value picks the
            // plural form and fills the format, so a limit of 5 shows the text for 5.
            selectionErrorData.observe(viewLifecycleOwner, Observer<Event<Int>> { event ->
                event?.contentIfNotHandled?.let { limit ->
                    context?.apply {
                        showTopToast(
                            this@GalleryPagerFragment.resources.getQuantityString(
                                R.plurals.err_gallery_limit_selected,
                                limit,
                                limit
                            )
                        )
                    }
                }
            })
            // The limits and the mode come from the launch args and are set after the observers
            // are registered.
            setMaxItemsCount(args.maxItems)
            setOpenMode(args.mode)
        }
    }

    /**
     * Inflates the album list into its container and starts the panel shifted up by its own
     * height, out of view. For example, a 600 px panel gets translationY -600.
     */
    private fun setupAlbumsListView() {
        layoutInflater.inflate(
            R.layout.view_albums_list,
            requireView().findViewById(R.id.galleryAlbumsListContainer),
            true
        )
        requireView().findViewById<FrameLayout>(R.id.albumsParentView).apply {
            // If the panel is already measured, the offset is applied now. Otherwise a one-shot
            // layout listener applies it after the first layout, when measuredHeight is known.
            if (this.isLaidOut && !this.isLayoutRequested) {
                this.translationY = this.measuredHeight.toFloat() * -1
            } else {
                val albumsHostViewListener = object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removing the listener first makes it fire only once, so later layouts do
                        // not reset a panel that showAlbums has moved.
                        this@apply.removeOnLayoutChangeListener(this)
                        this@apply.translationY = this@apply.measuredHeight.toFloat() * -1
                    }
                }
                addOnLayoutChangeListener(albumsHostViewListener)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.albumsRecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            // A tap on an album selects it in the view model and then closes the list, because the
            // list is visible while it can be tapped.
            adapter = AlbumAdapter(
                imageLoader = imageLoader,
                onAlbumClickedCallback = { album ->
                    galleryPagerViewModel.setAlbumSelected(album)
                    toggleAlbums()
                }
            )
        }
    }

    private fun setupGalleryTypesViewPager() {
        // Video is added before Image, so with both supported Video is position 0 and Image is
        // position 1. With neither supported, the pager gets an empty list.
        val mediaTypes = mutableListOf<MediaType>().apply {
            if (args.supportsVideo) {
                add(MediaType.Video)
            }
            if (args.supportsImage) {
                add(MediaType.Image)
            }
        }
        // The adapter uses childFragmentManager and the view lifecycle, so page fragments are tied
        // to this fragment's view.
        requireView().findViewById<ViewPager2>(R.id.galleryViewPager).adapter =
            GalleryPagerAdapter(
                mode = args.mode,
                fragmentManager = childFragmentManager,
                lifecycle = viewLifecycleOwner.lifecycle,
                mediaTypes = mediaTypes.toList()
            )
        setupTextColorsOnTabs()
        // TabLayoutMediator.attach throws if ViewPager2 has no adapter, so it must run after the
        // adapter is set above.
        setupPageTabs()
        requireView().findViewById<TabLayout>(R.id.galleryTabs).apply {
            // Tabs are shown only when both media types are offered. With one type there is a
            // single page and no tab row.
            this.visibility =
                if (args.supportsVideo && args.supportsImage) View.VISIBLE else View.GONE
        }
    }

    private fun setupPageTabs() {
        TabLayoutMediator(
            requireView().findViewById(R.id.galleryTabs),
            requireView().findViewById(R.id.galleryViewPager),
            GalleryPagerTabListener(this)
        ).attach()
    }

    /**
     * Titles the tab from the pager adapter's media type at that position. The empty title is used
     * only when no pager adapter is set.
     */
    fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = pagerAdapter?.mediaTypes?.get(position)?.let { mediaType -> getTabName(mediaType) }
            ?: ""
    }

    /**
     * Resolves the color list from the theme attribute galleryTabTextColors. The tabs keep their
     * default colors if it resolves to null.
     */
    private fun setupTextColorsOnTabs() {
        ContextCompat.getColorStateList(
            requireContext(), requireContext().getResIdFromAttr(
                R.attr.galleryTabTextColors
            )
        )?.let { colorStateList ->
            requireView().findViewById<TabLayout>(R.id.galleryTabs)
                .setTabTextColors(colorStateList)
        }
    }

    /**
     * Mirror of hideAlbums. The panel becomes visible when the animation starts so the slide down
     * can be seen, and title clicks stay blocked until it ends.
     */
    private fun showAlbums() {
        requireView().findViewById<ImageView>(R.id.galleryTitleArrowView)
            .setImageResource(R.drawable.ic_arrow_up_with_top_space)
        arrayOf(requireView().findViewById<FrameLayout>(R.id.albumsParentView).shiftToBottomAnimator()).animate(
            duration = 250,
            onAnimationStart = {
                requireView().findViewById<FrameLayout>(R.id.albumsParentView).apply {
                    this.visibility = View.VISIBLE
                }
                // disallow click on gallery album title. can not hide list when it is animating
                requireView().findViewById<LinearLayout>(R.id.galleryTitleViewContainer).isClickable =
                    false
            },
            onAnimationEnd = {
                requireView().findViewById<LinearLayout>(R.id.galleryTitleViewContainer)
                    ?.isClickable = true //allow again
            }
        )
    }

    /**
     * The activated state of the back icon tracks whether the minimum selection count is reached.
     */
    private fun switchBackIcon(selectHasItems: Boolean) {
        requireView().findViewById<AppCompatImageView>(R.id.galleryBackView).apply {
            isActivated = selectHasItems
        }
    }

    private fun toggleAlbums() {
        val viewToShow =
            requireView().findViewById<FrameLayout>(R.id.albumsParentView)
        when (viewToShow.visibility) {
            View.VISIBLE -> hideAlbums()
            else -> showAlbums()
        }
    }

    private fun updateNextButtonVisibility(selectHasItems: Boolean) {
        requireView().findViewById<TextView>(R.id.galleryNextButtonView).apply {
            isActivated = selectHasItems
        }
    }

    /**
     * Recomputes the bottom bar from the view model's selection. An empty selection counts as
     * VIDEO because all() is true on empty input, but the description then uses the default text
     * anyway.
     */
    private fun updateSelection() {
        val selection = galleryPagerViewModel.selectedItems
        val selectionSize = selection.size
        val selectionType = when {
            selection.all { it is VideoGalleryResource } -> GalleryMediaType.VIDEO
            selection.all { it is ImageGalleryResource } -> GalleryMediaType.IMAGE
            else -> GalleryMediaType.MIX
        }
        updateSelectionDescription(selectionSize, selectionType)
        // The threshold is minItems and not one item. With minItems 2, one selected item leaves
        // the next button and back icon inactive. With minItems 0, even an empty selection
        // activates them.
        val selectedHasItems = selectionSize >= args.minItems
        updateNextButtonVisibility(selectHasItems = selectedHasItems)
        switchBackIcon(selectHasItems = selectedHasItems)
    }

    private fun updateSelectionDescription(selectionSize: Int, mediaType: GalleryMediaType) {
        // Zero items show the default string. Any other count lets the media type build text such
        // as the one for 3 items of type MIX.
        val selectionText = if (selectionSize == 0) {
            resources.getString(R.string.gallery_selection_count_default)
        } else {
            mediaType.buildSelectionText(requireContext(), selectionSize)
        }
        requireView().findViewById<TextView>(R.id.gallerySelectionDescription)
            .apply { text = selectionText }
    }

    /**
     * Gives the title a right margin of album_arrow_margin. Assigning the layout params back
     * requests a new layout, so the margin takes effect.
     */
    private fun updateTitleMargin() {
        requireView().findViewById<TextView>(R.id.galleryTitleView)
            .layoutParams.apply {
                (this as ViewGroup.MarginLayoutParams).rightMargin =
                    resources.getDimensionPixelSize(R.dimen.album_arrow_margin)
                requireView().findViewById<TextView>(R.id.galleryTitleView).layoutParams = this
            }
    }

    /**
     * Pages toggle an item here, and the view model's selectionsData then drives updateSelection.
     */
    override fun changeSelection(item: GalleryResource) {
        galleryPagerViewModel.updateSelection(item = item)
    }

    override fun clearSelections(excludeItems: List<GalleryResource>?) {
        galleryPagerViewModel.clearSelections(excludeItems)
    }

    override val layoutId: Int = R.layout.fragment_gallery_pager

    /**
     * Only the title container gets window insets from the base fragment.
     */
    override val viewsToApplyInsets: Sequence<View> get() {
        return sequenceOf(
            requireView().findViewById<LinearLayout>(R.id.galleryTitleViewContainer)
        )
    }

    override fun isSelected(item: GalleryResource): Boolean {
        return galleryPagerViewModel.isSelected(item = item)
    }

    /**
     * Looks for a result handler in the parent fragment first, then in the hosting context. If
     * neither implements OnGalleryResultHandler, it logs and stays null, and results are dropped.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Get callback
        resultHandler = when {
            parentFragment is OnGalleryResultHandler -> parentFragment as OnGalleryResultHandler
            // Otherwise, try to get callback from the hosting context
            this.context is OnGalleryResultHandler -> this.context as OnGalleryResultHandler
            this.context == null -> null
                .also {
                    Log.wtf(this.javaClass.simpleName, "Fragment not attached to host")
                }
            else -> {
                null.also {
                    Log.wtf(this.javaClass.simpleName, "Can not get OnGalleryResultHandler callback")
                }
            }
        }
        // Registered with this fragment as lifecycle owner, so the dispatcher removes the callback
        // when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onDestroyView() {
        // Adapters are cleared before super while requireView still returns the view. This
        // releases pager pages and album rows held by the views.
        requireView().findViewById<ViewPager2>(R.id.galleryViewPager).adapter = null
        requireView().findViewById<RecyclerView>(R.id.albumsRecyclerView).adapter = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the host handler and all page references once detached.
        resultHandler = null
        setOfPages.clear()
    }

    /**
     * Selection is saved before pausing and restored in onResume.
     */
    override fun onPause() {
        galleryPagerViewModel.saveSelectedItems()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Media loads only while storage permissions are granted. Otherwise the activity's back
        // stack is popped, which may leave this gallery.
        if (requireActivity().permissionsGranted(permissionsForStorage)) {
            galleryPagerViewModel.prepareMediaData(allMediaAlbumTitle)
        } else {
            requireActivity().supportFragmentManager.popBackStack()
        }
        // Runs whether or not permission was granted, after any media load was started.
        galleryPagerViewModel.restoreSelectedItems()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The pager and tabs come first. setupAlbumsListView comes before observeData so the album
        // adapter exists when the observers fire.
        setupGalleryTypesViewPager()

        requireView().findViewById<AppCompatImageView>(R.id.galleryBackView)
            .setOneFirePerIntervalClickListener {
                // The on-screen back button goes through the dispatcher, so it uses the same
                // backPressedCallback logic.
                activity?.onBackPressed()
            }

        requireView().findViewById<TextView>(R.id.galleryNextButtonView)
            .setOneFirePerIntervalClickListener {
                // Next taps are ignored while a preview is in progress.
                if (galleryPagerViewModel.isPreviewInProgress) return@setOneFirePerIntervalClickListener
                val selectedItems = galleryPagerViewModel.selectedItems
                // Below minItems a toast is shown and nothing is sent. For example, with minItems
                // 3 and one item selected, the plural text is formatted with 3.
                if (selectedItems.size < args.minItems) {
                    requireContext().showTopToast(
                        String.format(
                            requireContext().resources.getQuantityText(
                                R.plurals.gallery_choose_at_least,
                                args.minItems
                            ).toString(), args.minItems
                        )
                    )
                    return@setOneFirePerIntervalClickListener
                }

                // Sends the source URIs of the selected items with the open mode.
                resultHandler?.handleGalleryResult(
                    args.mode,
                    selectedItems.map { it.sourceUri })
            }

        requireView().findViewById<LinearLayout>(R.id.galleryTitleViewContainer)
            .setOneFirePerIntervalClickListener {
                toggleAlbums()
            }

        setupAlbumsListView()
        observeData()
        updateTitleMargin()
    }

    /**
     * Makes this page current and brings it up to date with the selected album, the bottom bar
     * height and the latest selection.
     */
    override fun setCurrentPage(page: GalleryPage) {
        setOfPages.add(page)
        currentPageRef = WeakReference(page)
        galleryPagerViewModel.selectedAlbum.value?.apply {
            currentPage?.onRequestList(this)
        }
        requireView().findViewById<View>(R.id.galleryNextParentView).apply {
            // The height is sent now if the bar is laid out, or after its next layout otherwise.
            if (this.isLaidOut && !this.isLayoutRequested) {
                currentPage?.onHandleLayoutChanges(this.height)
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // The one-shot listener sends the height to whichever page is current when
                        // layout happens, which may be a later page.
                        v.removeOnLayoutChangeListener(this)
                        currentPage?.onHandleLayoutChanges(v.height)
                    }
                })
            }
        }
        // This catches up a page that was not current when selectionsData last changed.
        galleryPagerViewModel.selectionsData.value?.apply {
            currentPage?.onUpdateSelections(this)
        }
    }

    companion object {
        const val EXTRA_ARGUMENTS = "EXTRA_ARGUMENTS"

        const val TAG = "GalleryContainer"

        /**
         * Creates instance of [GalleryPagerFragment]
         * @param args configuration for gallery
         * @return the fully configured [GalleryPagerFragment] instance
         */
        fun newInstance(args: GalleryPagerArgs): GalleryPagerFragment {
            // Args go into the bundle under EXTRA_ARGUMENTS, where the lazy args property reads
            // them back.
            val fragment = GalleryPagerFragment()
            fragment.arguments = bundleOf(
                EXTRA_ARGUMENTS to args
            )
            return fragment
        }
    }
}
