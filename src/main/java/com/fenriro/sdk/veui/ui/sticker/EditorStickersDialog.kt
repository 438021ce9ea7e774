/*
 * Shows a bottom sheet with a searchable grid of stickers that loads more as the user scrolls,
 * hands the picked sticker to a host handler and then closes. The handler is resolved in onAttach
 * from the parent fragment or the context, and cleared in onDetach. onViewCreated registers a
 * layout listener that re-requests window insets and an insets listener that moves the content's
 * bottom margin by the keyboard height; onDestroyView removes both. The grid, search and retry
 * setup runs from the dialog's show listener, after the sheet is sized to 90% of the screen
 * height, while the view model's data and errors are observed from onViewCreated. An error is
 * shown only once until clearErrors re-arms the flag on new data, a new search or a retry.
 */
package com.fenriro.sdk.veui.ui.sticker

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Dimension
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.ui.ext.nonNull
import com.fenriro.sdk.core.ui.ext.showSnackbar
import com.fenriro.sdk.core.ui.widget.EditorSearchView
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.data.StickerLoadingException
import com.fenriro.sdk.veui.ext.inputMethodManager
import com.fenriro.sdk.veui.ext.setHeight
import com.fenriro.sdk.veui.ext.updateBottomMarginWithAnimation
import com.fenriro.sdk.veui.ui.Offset
import com.fenriro.sdk.veui.ui.OnStickerEffectChangeHandler
import com.fenriro.sdk.veui.ui.RecyclerViewOffsetGridDecoration
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Screen to watch, search and apply stickers to video
 */
class EditorStickersDialog : BottomSheetDialogFragment() {

    /**
     * Set in the show listener only when the bottom sheet view is found; otherwise it stays null.
     */
    private var dialogBehavior: BottomSheetBehavior<View>? = null
    /**
     * Guards the exception observer so only the first error after a reset is displayed.
     */
    private var isErrorAlreadyShown = false
    /**
     * Assigned in onAttach and nulled in onDetach, so a pick made while it is null only closes the
     * dialog.
     */
    var stickerChangeHandler: OnStickerEffectChangeHandler? = null

    /**
     * Resolved lazily on first use with the activity's base context, which happens when initView
     * first touches the adapter.
     */
    private val imageLoader by inject<ImageLoader> { parametersOf(requireActivity().baseContext) }
    private val viewModel: EditorStickersViewModel by viewModel()

    /**
     * Re-dispatches insets on every layout pass so the insets listener notices the keyboard
     * opening or closing.
     */
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        activity?.window?.decorView?.requestApplyInsets()
    }
    private val onApplyInsetsListener = object : View.OnApplyWindowInsetsListener {

        // Starts at 0, so a first call with no keyboard returns without touching the margin.
        var previousKeyboardHeight = 0

        override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
            // Keyboard height is the bottom system inset beyond the stable inset; e.g. 900 px
            // system bottom minus 120 px stable bottom gives 780 px.
            val keyboardHeight = insets.systemWindowInsetBottom - insets.stableInsetBottom
            // Layout passes re-trigger insets constantly, so unchanged heights are skipped to
            // avoid restarting the margin animation.
            if (keyboardHeight == previousKeyboardHeight) {
                return insets
            } else {
                previousKeyboardHeight = keyboardHeight
            }

            val contentParentView: FrameLayout =
                requireView().findViewById(R.id.editorStickersContentParentView)

            contentParentView.updateBottomMarginWithAnimation(keyboardHeight)

            return insets
        }
    }

    /**
     * Width of one cell: the display width minus one item margin per column and the view margin on
     * both sides, split by column count. E.g. 1080 px, 4 columns, 8 px item margin, 16 px view
     * margin: 32 + 32 = 64, (1080 - 64) / 4 = 254; integer division drops any remainder.
     */
    private fun calculateItemSize(
        spanCount: Int,
        @Dimension itemMargin: Int,
        @Dimension viewMargin: Int
    ): Int {
        val displayWidth = resources.displayMetrics.widthPixels
        val overallMargin = itemMargin * spanCount + viewMargin * 2
        return (displayWidth - overallMargin) / spanCount
    }

    /**
     * Lazy without synchronization; the click callback forwards a non-null sticker to the handler
     * and dismisses the dialog whether or not a sticker was given.
     */
    private val stickersAdapter by lazy(LazyThreadSafetyMode.NONE) {
        EditorStickersAdapter(imageLoader) {
            if (it != null) {
                stickerChangeHandler?.onStickerEffectAdded(it)
            }
            dismiss()
        }
    }
    private val recyclerViewScrollListener = object : RecyclerView.OnScrollListener() {

        // Runs on every scroll step, passing the current query and the last visible position so
        // the view model can decide whether to fetch the next page.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val layoutManager = recyclerView.layoutManager ?: return
            if (layoutManager is GridLayoutManager) {
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                val query = requireView().findViewById<EditorSearchView>(R.id.editorStickersSearch).getText()
                viewModel.loadMoreStickers(query, lastVisibleItemPosition)
            } else {
                // initView always installs a GridLayoutManager, so any other layout manager is
                // rejected here.
                throw UnsupportedOperationException()
            }
        }

    }

    /**
     * Hides both full-screen error views and re-arms the error observer.
     */
    private fun clearErrors() {
        listOf(
            requireView().findViewById<View>(R.id.editorStickersNoConnection),
            requireView().findViewById<TextView>(R.id.editorStickersNoStickers)
        ).forEach { it.visibility = View.GONE }
        isErrorAlreadyShown = false
    }

    private fun initView() {
        val stickersRv = requireView().findViewById<RecyclerView>(R.id.editorStickersRv)
        val itemMargin =
            stickersRv.context.resources.getDimensionPixelSize(R.dimen.editor_sticker_margin)
        val viewMargin =
            stickersRv.context.resources.getDimensionPixelSize(R.dimen.editor_sticker_screen_padding)
        val itemSize =
            calculateItemSize(GRID_SPAN_COUNT, itemMargin, viewMargin)
        // The adapter receives the computed cell size before it is attached to the list.
        val adapter = stickersAdapter.apply { this.itemSize = itemSize }
        stickersRv.adapter = adapter
        val gridLayoutManager = GridLayoutManager(stickersRv.context, GRID_SPAN_COUNT)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // view type 3 takes the whole row
                val isFooter = stickersAdapter.getItemViewType(position) == 3
                // Footer items span all GRID_SPAN_COUNT columns; every other item fills one cell.
                return if (isFooter) {
                    gridLayoutManager.spanCount
                } else {
                    1
                }
            }
        }

        stickersRv.layoutManager = gridLayoutManager
        stickersRv.addOnScrollListener(recyclerViewScrollListener)
        stickersRv.addItemDecoration(
            RecyclerViewOffsetGridDecoration(
                Offset(
                    itemMargin, itemMargin,
                    itemMargin, itemMargin
                )
            )
        )
        // With no item animator, list replacements from searching and paging appear without
        // animation.
        stickersRv.itemAnimator = null

        // Passed a 300 ms delay; each search empties the grid, resets errors and starts a fresh
        // load for the new text.
        requireView().findViewById<EditorSearchView>(R.id.editorStickersSearch).setTextListener(
            SEARCH_QUERY_DELAY_MS
        ) { search ->
            stickersAdapter.submitList(listOf())
            clearErrors()
            viewModel.loadStickers(search)
        }
        // The done action hides the keyboard; returning true marks the action as handled.
        requireView().findViewById<EditorSearchView>(R.id.editorStickersSearch).setOnDoneActionListener {
            context?.inputMethodManager?.hideSoftInputFromWindow(view?.windowToken, 0)
            true
        }

        // Retry reloads using whatever text the search field currently holds.
        requireView().findViewById<Button>(R.id.noConnectionRetryButton).setOnClickListener {
            clearErrors()
            val query = requireView().findViewById<EditorSearchView>(R.id.editorStickersSearch).getText()
            viewModel.loadStickers(query)
        }
    }

    private fun observeData() {
        // Each new list replaces the grid and clears error views, so successful data removes a
        // shown error.
        viewModel.stickersData.nonNull().observe(viewLifecycleOwner) { data ->
            stickersAdapter.submitList(data)
            clearErrors()
        }
        // After the first error, later ones are dropped until clearErrors runs; unmatched
        // exception types still set the flag and show nothing.
        viewModel.exceptionData.nonNull().observe(viewLifecycleOwner) { data ->
            if (isErrorAlreadyShown) return@observe
            isErrorAlreadyShown = true
            when (data) {
                is StickerLoadingException.NoDataSourceConnection -> showInternetError()
                is StickerLoadingException.DataSourceUnavailable -> showServerError()
                is StickerLoadingException.LoadMore -> showLoadMoreError()
                is StickerLoadingException.NotFound -> showEmptyListError()
                else -> {
                    // do nothing
                }
            }
        }
    }

    private fun showEmptyListError() {
        requireView().findViewById<TextView>(R.id.editorStickersNoStickers).visibility = View.VISIBLE
    }

    private fun showInternetError() {
        requireView().findViewById<View>(R.id.editorStickersNoConnection).visibility = View.VISIBLE
    }

    /**
     * Paging failures keep the current list on screen and show a snackbar instead.
     */
    private fun showLoadMoreError() {
        val contentRoot = requireView().findViewById<LinearLayout>(R.id.stickersParentView)
        contentRoot.showSnackbar(R.string.err_editor_network_connection_failure)
    }

    /**
     * Server failures reuse the no-connection view, so both cases share its retry button.
     */
    private fun showServerError() {
        requireView().findViewById<View>(R.id.editorStickersNoConnection).visibility = View.VISIBLE
    }

    /**
     * Looks first at the parent fragment, then at the host context; if neither implements the
     * handler, it logs and leaves it null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        stickerChangeHandler = when {
            parentFragment is OnStickerEffectChangeHandler -> parentFragment as OnStickerEffectChangeHandler
            this.context is OnStickerEffectChangeHandler -> this.context as OnStickerEffectChangeHandler
            this.context == null -> {
                Log.wtf(this::class.java.simpleName, "Fragment not attached to host")
                null
            }
            else -> {
                Log.wtf(this::class.java.simpleName, "Can not get OnStickerEffectChangeHandler callback")
                null
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The bottom sheet view is looked up once the dialog is shown, so sizing and initView
            // wait for this listener.
            setOnShowListener {
                val bottomSheet = findViewById<View>(R.id.design_bottom_sheet)
                bottomSheet?.also {
                    val dialogHeight =
                        (resources.displayMetrics.heightPixels * DISPLAY_HEIGHT_PERCENT).toInt()
                    it.setHeight(dialogHeight)
                    val bsb = BottomSheetBehavior.from(it)
                    // Peek height equals the full sheet height, so the sheet opens at its whole
                    // 90% height.
                    bsb.peekHeight = dialogHeight
                    dialogBehavior = bsb
                }
                initView()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_editor_stickers, container, false)

    /**
     * The decor view outlives this view and its insets listener calls requireView, so both
     * listeners are removed before the view goes away.
     */
    override fun onDestroyView() {
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        activity?.window?.decorView?.setOnApplyWindowInsetsListener(null)
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        stickerChangeHandler = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are registered before observers start, and the observers are bound to
        // viewLifecycleOwner so they stop with the view.
        view.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
        activity?.window?.decorView?.setOnApplyWindowInsetsListener(onApplyInsetsListener)
        observeData()
    }

    companion object {
        const val TAG = "EditorStickersDialog"
        /**
         * Fraction of the screen height used for the sheet; e.g. 2000 px gives 1800 px.
         */
        private const val DISPLAY_HEIGHT_PERCENT = 0.9
        private const val SEARCH_QUERY_DELAY_MS = 300L
        private const val GRID_SPAN_COUNT = 4

        fun newInstance(): EditorStickersDialog = EditorStickersDialog().apply { }
    }

}
