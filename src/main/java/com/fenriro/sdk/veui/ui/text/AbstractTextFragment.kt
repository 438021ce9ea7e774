/*
 * Base fragment for a screen where the user types text and styles it with a color, a typeface, an
 * alignment and a fill mode, chosen from an EditorTextActionsView and two horizontal lists. The
 * colors live in two resource-id fields. Every choice rewrites those fields and then calls
 * invalidateState, which pushes them and the alignment onto the edit text and marks the matching
 * color in the adapter. Subclasses supply processText and onDone; a back press runs processText
 * only if it has not already run. Layout hooks cap the edit text height and size a spacer, and the
 * keyboard is shown on start and hidden on stop.
 */
package com.fenriro.sdk.veui.ui.text

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.domain.textonvideo.TextOnVideoTypeface
import com.fenriro.sdk.veui.ext.inputMethodManager
import com.fenriro.sdk.veui.ext.setTextBackgroundColor
import com.fenriro.sdk.veui.ui.AbstractEditEffectFragment
import com.fenriro.sdk.veui.ui.TextOnVideoColorProvider
import com.fenriro.sdk.veui.ui.widget.AutoSizeEditText
import com.fenriro.sdk.veui.ui.widget.EditorTextActionsView
import org.koin.android.ext.android.inject

abstract class AbstractTextFragment : AbstractEditEffectFragment() {

    companion object {
        /**
         * The corner radius is the text size divided by this value, so 48px text gets a 12px
         * radius.
         */
        private const val TEXT_BACKGROUND_RADIUS_COEFFICIENT = 4
    }

    abstract val supportsAppearanceParams: Boolean

    override val layoutId = R.layout.fragment_editor_text
    /**
     * Runs before global layout so that AutoSizeEditText sizes its text within the free vertical
     * space measured by calculateMaxEditTextHeight.
     */
    override val doBeforeOnGlobalLayout: () -> Unit = {
        requireView().findViewById<AutoSizeEditText>(R.id.editorTextInputText).maxTextHeight = calculateMaxEditTextHeight()
    }
    /**
     * The Int supplied by the base class after layout becomes the height of the keyboard spacer.
     */
    override val doAfterOnGlobalLayout: (Int) -> Unit = ::updateBottomSpaceHeight

    /**
     * Falls back to 0 when there is no context, and because it is lazy that value then stays fixed
     * for later reads.
     */
    val textBackgroundPadding: Float by lazy(LazyThreadSafetyMode.NONE) {
        context?.resources?.getDimension(R.dimen.editor_text_background_padding) ?: 0f
    }

    private val colorProvider: TextOnVideoColorProvider by inject()

    /**
     * The callback value is stored directly as a color resource. In fill-background mode the pick
     * becomes the background and the foreground is derived from it; otherwise the pick is the
     * foreground and the background is derived.
     */
    private val colorAdapter: EditorTextColorAdapter by lazy(LazyThreadSafetyMode.NONE) {
        EditorTextColorAdapter(
            itemMargin = calculateItemMargin(colorProvider.getTextColorResourcesList().size),
            onColorSelected = { index ->
                if (requireView().findViewById<EditorTextActionsView>(R.id.editorTextActionsView).isTextFillBackground) {
                    currentBackgroundTextColorRes = index
                    currentForegroundTextColorRes = colorProvider.findColorResource(index, false)
                } else {
                    currentForegroundTextColorRes = index
                    currentBackgroundTextColorRes = colorProvider.findColorResource(index, true)
                }

                invalidateState()
            }
        ).apply { submitList(colorProvider.getTextColorResourcesList()) }
    }

    val typefaceAdapter: EditorTextTypefaceAdapter by lazy(LazyThreadSafetyMode.NONE) {
        EditorTextTypefaceAdapter(
            onTypefaceSelected = { typeface ->
                applySelectedTypeface(typeface)
            }
        )
    }

    /**
     * Read during construction, so colorProvider is resolved from Koin when the fragment is
     * created.
     */
    var currentForegroundTextColorRes: Int = colorProvider.getDefaultForegroundColorResource()
    var currentBackgroundTextColorRes: Int = colorProvider.findColorResource(currentForegroundTextColorRes, true)

    private val textActionsCallback = object : EditorTextActionsView.Callback {
        override fun onColorClicked() {
            toggleTypefaceContainer(false)
            // Closes the typeface list first, so at most one of the two lists is open; this call
            // toggles the color list from its current visibility.
            toggleColorContainer(requireView().findViewById<LinearLayout>(R.id.editorTextColorParentView).visibility != View.VISIBLE)
        }

        override fun onTypefaceClicked() {
            toggleColorContainer(false)
            toggleTypefaceContainer(requireView().findViewById<LinearLayout>(R.id.editorTextTypefaceParentView).visibility != View.VISIBLE)
        }

        override fun onAlignmentChanged() {
            hideBottomEditorActions()
            invalidateState()
        }

        // The visible main color swaps roles when the fill mode changes, so in fill mode the color
        // shown by the adapter, which is the background, is the color that was previously the
        // foreground.
        override fun onFillTypeChanged(isFillBackground: Boolean) {
            hideBottomEditorActions()

            if (isFillBackground) {
                currentBackgroundTextColorRes = currentForegroundTextColorRes
                currentForegroundTextColorRes = colorProvider.findColorResource(currentForegroundTextColorRes, false)
            } else {
                currentForegroundTextColorRes = currentBackgroundTextColorRes
                currentBackgroundTextColorRes = colorProvider.findColorResource(currentBackgroundTextColorRes, true)
            }

            invalidateState()
        }

        override fun onDoneClicked() = onDoneClickInternal()
    }

    /**
     * Returns the margin on each side of a color item. When the items fit at the minimum margin,
     * the width is shared evenly: a 1080px display, 100px items and 8 items give (135 - 100) / 2 =
     * 17. Otherwise the margin grows. With a 1000px display, a 10px minimum margin (120px full
     * item) and 12 items, the count is 8.33 and the fraction becomes 0.83, so the margin is 10 +
     * 120 * 0.83 / 16.67 = 16. At 132px per item, 7.58 items then fit across the screen.
     */
    private fun calculateItemMargin(colorItemCount: Int): Int {
        val displayWidth = resources.displayMetrics.widthPixels
        val colorItemWidth = resources.getDimensionPixelSize(R.dimen.editor_text_color_item_size)
        val minItemMargin = resources.getDimensionPixelSize(R.dimen.editor_text_color_min_item_margin)
        val minFullItemWidth = colorItemWidth + minItemMargin * 2

        return if (colorItemCount * minFullItemWidth > displayWidth) {
            val candidateItemsCount = displayWidth.toDouble() / minFullItemWidth.toDouble()
            val candidateItemsMod = candidateItemsCount % 1
            val newMargin = minItemMargin +
                    minFullItemWidth * (if (candidateItemsMod > 0.5) candidateItemsMod - .5 else if (candidateItemsMod < 0.5) candidateItemsMod + .5 else 0.0) / (candidateItemsCount * 2)

            // Returns straight from the function with the truncated margin.
            return newMargin.toInt()
        } else {
            (displayWidth / colorItemCount - colorItemWidth) / 2
        }
    }

    val TextView.textBackgroundRadius: Float
        get() = textSize / TEXT_BACKGROUND_RADIUS_COEFFICIENT

    override val viewsToApplyInsets: Sequence<View>
        get() = sequenceOf(requireView().findViewById<EditorTextActionsView>(R.id.editorTextActionsView))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Works in screen coordinates. The top limit is the bottom of the actions view plus the edit
     * text's top margin, and the bottom limit is the barrier minus the bottom margin. An actions
     * view at y=100 with height 150, a top margin of 20, a barrier at 1500 and a bottom margin of
     * 30 give 1470 - 270 = 1200.
     */
    private fun calculateMaxEditTextHeight(): Int {
        val (_, editTextActionsViewY) = IntArray(2).also {
            requireView().findViewById<EditorTextActionsView>(R.id.editorTextActionsView).getLocationOnScreen(it)
        }
        // A missing MarginLayoutParams counts as zero margin.
        val maxEditTextTopBarrier = editTextActionsViewY + requireView().findViewById<EditorTextActionsView>(R.id.editorTextActionsView).height + ((requireView().findViewById<AutoSizeEditText>(R.id.editorTextInputText).layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
        val (_, maxEditTextBottomBarrier) = IntArray(2).also { requireView().findViewById<Barrier>(R.id.bottomBarrier).getLocationOnScreen(it) }

        return maxEditTextBottomBarrier - ((requireView().findViewById<AutoSizeEditText>(R.id.editorTextInputText).layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) - maxEditTextTopBarrier
    }

    /**
     * Turning off item animators makes selection changes redraw without animation.
     */
    private fun initView() {
        requireView().findViewById<EditorTextActionsView>(R.id.editorTextActionsView).apply {
            actionCallback = textActionsCallback
            setSupportsAppearanceParams(this@AbstractTextFragment.supportsAppearanceParams)
        }
        requireView().findViewById<RecyclerView>(R.id.editorTextColorRecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = colorAdapter
            itemAnimator = null
        }
        requireView().findViewById<RecyclerView>(R.id.editorTextTypefaceRecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = typefaceAdapter
            itemAnimator = null
        }
        requireView().findViewById<AutoSizeEditText>(R.id.editorTextInputText).apply {
            // Closing the keyboard goes through the activity's back dispatch, which reaches
            // onBackCallback and so processes the text and finishes.
            onKeyboardClose = {
                // Send back event.
                activity?.onBackPressed()
            }
            // The background radius depends on the text size, so the background is repainted
            // whenever auto-sizing changes the size.
            onTextSizeChanged = {
                setTextBackgroundColor(
                    currentBackgroundTextColorRes,
                    textBackgroundPadding,
                    textBackgroundRadius
                )
            }
        }
    }

    private fun toggleTypefaceContainer(isSet: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.editorTextTypefaceParentView).visibility = if (isSet) View.VISIBLE else View.GONE
        requireView().findViewById<ImageView>(R.id.editorTextTypefaceBtn).isActivated = isSet
        if (isSet) {
            // Scrolls to the checked typeface so the current choice is in view when the list
            // opens.
            requireView().findViewById<RecyclerView>(R.id.editorTextTypefaceRecyclerView).scrollToPosition(typefaceAdapter.checkedTypefaceIndex)
        }
    }

    private fun toggleColorContainer(isSet: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.editorTextColorParentView).visibility = if (isSet) View.VISIBLE else View.GONE
        requireView().findViewById<ImageView>(R.id.editorTextColorBtn).isActivated = isSet
        if (isSet) {
            requireView().findViewById<RecyclerView>(R.id.editorTextColorRecyclerView).scrollToPosition(colorAdapter.checkedColorIndex)
        }
    }

    /**
     * Assumes the spacer's parent is a ConstraintLayout; assigning layoutParams again makes the
     * new height take effect.
     */
    private fun updateBottomSpaceHeight(newSpaceHeight: Int) {
        requireView().findViewById<Space>(R.id.editorTextKeyboardSpace).run {
            val layoutParams = (layoutParams as ConstraintLayout.LayoutParams)
            layoutParams.height = newSpaceHeight
            this.layoutParams = layoutParams
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registered with the fragment as lifecycle owner, so the callback follows this fragment's
        // lifecycle; it is enabled from creation.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackCallback)
    }

    /**
     * Set once processing runs, so a later back press does not call processText again.
     */
    private var isTextProcessed: Boolean = false
    /**
     * Built during construction, before onAttach registers it.
     */
    private val onBackCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!isTextProcessed) {
                processTextInternal()
            }

            onDone()
        }
    }

    private fun processTextInternal() {
        isTextProcessed = true
        processText()
    }

    /**
     * Gives an empty string when the edit text holds null text.
     */
    val text: String
        get() = requireView().findViewById<AutoSizeEditText>(R.id.editorTextInputText).text?.toString().orEmpty()

    /**
     * Keeps the adapter's checked typeface and the edit text's typeface in step.
     */
    fun applySelectedTypeface(typeface: TextOnVideoTypeface) {
        typefaceAdapter.select(typeface)
        requireView().findViewById<AutoSizeEditText>(R.id.editorTextInputText).typeface = typeface.typeface
    }

    /**
     * Applies all stored state at once: the alignment sets both the horizontal bias and the
     * gravity, and the colors set the text and its rounded background.
     */
    fun invalidateState() {
        requireView().findViewById<AutoSizeEditText>(R.id.editorTextInputText).apply {
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                horizontalBias = requireView().findViewById<EditorTextActionsView>(R.id.editorTextActionsView).currentTextAlignment.constraintBias
            }
            gravity = requireView().findViewById<EditorTextActionsView>(R.id.editorTextActionsView).currentTextAlignment.value

            setTextColor(ContextCompat.getColor(context, currentForegroundTextColorRes))
            setTextBackgroundColor(
                currentBackgroundTextColorRes,
                textBackgroundPadding,
                textBackgroundRadius
            )
        }
        // Marks whichever color currently plays the role the user picks, which is the background
        // in fill mode and the foreground otherwise.
        colorAdapter.select(if (requireView().findViewById<EditorTextActionsView>(R.id.editorTextActionsView).isTextFillBackground) currentBackgroundTextColorRes else currentForegroundTextColorRes)
    }

    fun hideBottomEditorActions() {
        toggleColorContainer(false)
        toggleTypefaceContainer(false)
    }

    fun closeTextFragment() {
        parentFragmentManager.popBackStack()
    }

    abstract fun onDone()

    abstract fun processText()

    /**
     * Always processes the text and sets the flag, so a later back press skips processing and only
     * calls onDone.
     */
    override fun onDoneClickInternal() {
        processTextInternal()
        onDone()
    }

    override fun onStart() {
        super.onStart()
        // Requests the keyboard for the edit text each time the fragment becomes visible.
        context?.inputMethodManager?.showSoftInput(
            requireView().findViewById<AutoSizeEditText>(R.id.editorTextInputText),
            0
        )
    }

    override fun onStop() {
        super.onStop()
        // Hides the keyboard using the edit text's window token when the fragment stops.
        context?.inputMethodManager?.hideSoftInputFromWindow(
            requireView().findViewById<AutoSizeEditText>(R.id.editorTextInputText).windowToken,
            0
        )
    }
}
