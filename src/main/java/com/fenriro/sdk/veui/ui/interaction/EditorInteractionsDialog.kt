/*
 * A bottom sheet that lists the interaction types enabled in the editor config as a two-column
 * grid, using the EditorViewModel it shares with its host. Picking a type passes it to
 * applyInteractionEffect and dismisses the sheet. onViewCreated wires the views, then, once the
 * dialog is shown, sizes the bottom sheet to the summed measured heights of its content and sets
 * the peek height to the same value. The close button and cancelling both call resetState on the
 * editor fragment, if one is found; picking a type does not.
 */
package com.fenriro.sdk.veui.ui.interaction

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.domain.InteractionOnVideoType
import com.fenriro.sdk.veui.ext.editorFragment
import com.fenriro.sdk.veui.ext.setHeight
import com.fenriro.sdk.veui.ui.Offset
import com.fenriro.sdk.veui.ui.RecyclerViewOffsetGridDecoration
import com.fenriro.sdk.veui.ui.editor.EditorViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class EditorInteractionsDialog : BottomSheetDialogFragment() {
    internal val editorViewModel by sharedViewModel<EditorViewModel>()
    private var dialogBehavior: BottomSheetBehavior<View>? = null

    private val blockMargin by lazy(LazyThreadSafetyMode.NONE) {
        resources.getDimensionPixelSize(R.dimen.interaction_entry_point_block_margin)
    }

    private val itemMargin by lazy(LazyThreadSafetyMode.NONE) {
        resources.getDimensionPixelSize(R.dimen.interaction_list_item_margin)
    }

    private val viewMargin by lazy(LazyThreadSafetyMode.NONE) {
        resources.getDimensionPixelSize(R.dimen.interaction_entry_point_padding_horizontal)
    }

    /**
     * Types are added in a fixed order (poll, interest, quiz, question), and only those whose
     * config flag is true, so the list may be empty. The adapter is built on first access, which
     * happens in initView only when the grid is visible.
     */
    private val interactionsAdapter: EditorInteractionsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        buildList {
            when (editorViewModel.editorConfig.supportsInteractionPoll) {
                true -> add(InteractionOnVideoType.POLL)
                false -> Unit
            }
            when (editorViewModel.editorConfig.supportsInteractionInterest) {
                true -> add(InteractionOnVideoType.INTEREST)
                false -> Unit
            }
            when (editorViewModel.editorConfig.supportsInteractionQuiz) {
                true -> add(InteractionOnVideoType.QUIZ)
                false -> Unit
            }
            when (editorViewModel.editorConfig.supportsInteractionQuestion) {
                true -> add(InteractionOnVideoType.QUESTION)
                false -> Unit
            }
        }.let {
            EditorInteractionsAdapter(
                calculateItemSize(itemMargin, viewMargin),
                it
            ) { interactionType ->
                editorViewModel.applyInteractionEffect(interactionType)
                dismiss()
            }
        }
    }

    private fun calculateItemSize(itemMargin: Int, viewMargin: Int): Int {
        // Splits the screen width, minus two item margins and two view margins, into two columns,
        // e.g. width 1080, itemMargin 8, viewMargin 16 gives (1080 - 48) / 2 = 516 px per item.
        return (resources.displayMetrics.widthPixels - (2 * itemMargin + 2 * viewMargin)) / 2
    }

    /**
     * Reads measuredHeight, which is only set after a measure pass, so this runs from the show
     * listener rather than during view creation. The grid and blockMargin count only when
     * interaction effects are supported, matching the GONE visibility set in initView.
     */
    private fun calculatePerceivedHeight(): Int {
        return requireView().findViewById<TextView>(R.id.editorInteractionsTitle).measuredHeight +
                requireView().findViewById<TextView>(R.id.editorInteractionsDesc).measuredHeight +
                resources.getDimensionPixelSize(R.dimen.interaction_entry_point_padding_top) +
                resources.getDimensionPixelSize(R.dimen.interaction_small_padding) +
                resources.getDimensionPixelSize(R.dimen.interaction_entry_point_padding_bottom) +
                (if (editorViewModel.editorConfig.editorSupportsInteractionEffects) {
                    requireView().findViewById<RecyclerView>(R.id.editorInteractionsRecyclerView)
                        .measuredHeight + blockMargin
                } else {
                    0
                })
    }

    /**
     * Used by the close button: unlike picking an item, closing this way also resets the editor
     * state.
     */
    private fun closeWithEditorReset() {
        requireActivity().supportFragmentManager.editorFragment?.resetState()
        dismiss()
    }

    private fun initView() {
        requireView().findViewById<ImageView>(R.id.editorInteractionsCloseBtn)
            .setOnClickListener { closeWithEditorReset() }

        with(requireView().findViewById<RecyclerView>(R.id.editorInteractionsRecyclerView)) {
            visibility = if (editorViewModel.editorConfig.editorSupportsInteractionEffects) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // The decoration, layout manager and adapter are set only for a visible grid, so the
            // lazy adapter is never built when effects are unsupported.
            if (visibility == View.VISIBLE) {
                addItemDecoration(
                    RecyclerViewOffsetGridDecoration(
                        Offset(itemMargin, itemMargin, itemMargin, itemMargin)
                    )
                )
                layoutManager = GridLayoutManager(context, GRID_SPAN_COUNT)
                adapter = interactionsAdapter
            }
        }
    }

    /**
     * Back press or a tap outside the sheet resets editor state the same way the close button
     * does.
     */
    override fun onCancel(dialog: DialogInterface) {
        requireActivity().supportFragmentManager.editorFragment?.resetState()
        super.onCancel(dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_editor_interactions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the fragment has no dialog, the views are not wired and no height is set.
        dialog?.let { dialog ->
            initView()
            dialog.setOnShowListener {
                dialog.findViewById<View>(R.id.design_bottom_sheet)?.let { bottomSheet ->
                    calculatePerceivedHeight().let { height ->
                        bottomSheet.setHeight(height)
                        // Setting the peek height to the full computed height lets the collapsed
                        // sheet show all of its content.
                        dialogBehavior = BottomSheetBehavior.from(bottomSheet).apply {
                            peekHeight = height
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val GRID_SPAN_COUNT = 2
        const val TAG = "EditorInteractionsDialog"

        fun newInstance(): EditorInteractionsDialog {
            return EditorInteractionsDialog()
        }
    }
}
