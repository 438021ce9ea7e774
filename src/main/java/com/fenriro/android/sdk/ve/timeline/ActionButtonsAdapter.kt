/*
 * Shows timeline action buttons in a RecyclerView and passes the action of a tapped button to
 * onActionClick. The full list lives in storedButtons. Every enable change builds edited copies
 * and passes them through setButtons, which derives the shown buttonsInternal by hiding category 2
 * (edit) buttons unless edit buttons are visible, then redraws the whole list. Taps are gated by
 * isClickable, which a tap clears and a handler callback restores after CLICK_DELAY_MS. Each view
 * holder hands its bound button to the shared click lambda through the view tag.
 */
package com.fenriro.android.sdk.ve.timeline

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.fenriro.android.sdk.ve.timeline.R
import com.fenriro.android.sdk.ve.timeline.domain.TimelineEffectEditorAction
import com.fenriro.android.sdk.ve.timeline.domain.TimelineEffectEditorActionButton
import com.fenriro.sdk.core.ui.AbstractViewHolder
import com.fenriro.sdk.core.ui.ext.getResIdFromAttr
import com.fenriro.sdk.core.ui.ext.postAfter
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener

class ActionButtonsAdapter(
    buttons: List<TimelineEffectEditorActionButton>,
    private val onActionClick: (TimelineEffectEditorAction) -> Unit
) :
    RecyclerView.Adapter<ActionButtonsAdapter.ActionButtonViewHolder>() {

    /**
     * This is the subset of storedButtons actually on screen, and the positions used in
     * onBindViewHolder index into this list, not into buttons.
     */
    private var buttonsInternal: List<TimelineEffectEditorActionButton> = emptyList()
    private var storedButtons: List<TimelineEffectEditorActionButton> = emptyList()
    /**
     * Starts false, so edit buttons stay hidden until switchEditButtonsVisible(true) is called.
     */
    private var editButtonsVisible: Boolean = false

    val buttons: List<TimelineEffectEditorActionButton>
        get() = storedButtons

    init {
        setButtons(buttons)
    }

    override fun getItemCount(): Int = buttonsInternal.size

    override fun onBindViewHolder(holder: ActionButtonViewHolder, position: Int) {
        holder.onBind(buttonsInternal[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionButtonViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_holder_action_button, parent, false)

        return ActionButtonViewHolder(view)
    }

    /**
     * Enables the edit buttons whose action is listed and disables every other edit button, while
     * source buttons keep their state. For example, with edit actions A and B and a list of [A], A
     * becomes enabled and B disabled.
     */
    fun setEnabledEditButtons(enabledButtonActions: List<TimelineEffectEditorAction>) {
        buttons
            .map { button ->
                // category 2: edit actions
                if (button.action.category == 2) {
                    button.copy(isEnabled = button.action in enabledButtonActions)
                } else {
                    button
                }
            }
            .let { resultButtons ->
                setButtons(resultButtons)
            }
    }

    fun switchEditButtonsEnabled(isEnabled: Boolean) {
        buttons
            .map { button ->
                if (button.action.category == 2) {
                    button.copy(isEnabled = isEnabled)
                } else {
                    button
                }
            }
            .let { resultButtons ->
                setButtons(resultButtons)
            }
    }

    fun switchSourceButtonsEnabled(isEnabled: Boolean) {
        buttons
            .map { button ->
                // category 1: source actions
                if (button.action.category == 1) {
                    button.copy(isEnabled = isEnabled)
                } else {
                    button
                }
            }
            .let { resultButtons ->
                setButtons(resultButtons)
            }
    }

    /**
     * Changes only which stored buttons are shown; the enabled flags in storedButtons stay as they
     * were.
     */
    fun switchEditButtonsVisible(isVisible: Boolean) {
        editButtonsVisible = isVisible
        buttonsInternal = getResultButtons(editVisible = editButtonsVisible)

        notifyDataSetChanged()
    }

    var isClickable = true

    private fun setButtons(value: List<TimelineEffectEditorActionButton>) {
        storedButtons = value
        buttonsInternal = getResultButtons(editVisible = editButtonsVisible)
        notifyDataSetChanged()
    }

    /**
     * Views whose tag is not a button are ignored, which covers a holder that has not been bound
     * yet. While isClickable is false, taps are dropped rather than queued.
     */
    private val onClick: (View) -> Unit = { view ->
        (view.tag as? TimelineEffectEditorActionButton)?.let { item ->
            if (isClickable) {
                delayClickEvents(view.handler, CLICK_DELAY_MS)
                onActionClick(item.action)
            }
        }
    }

    /**
     * Uses the tapped view's handler to turn clicks back on, so with the 300 ms delay a second tap
     * inside that window does nothing.
     */
    private fun delayClickEvents(handler: Handler, delay: Long) {
        isClickable = false
        handler.postAfter(delay) {
            isClickable = true
        }
    }

    private fun getResultButtons(editVisible: Boolean): List<TimelineEffectEditorActionButton> =
        if (editVisible) {
            buttons
        } else {
            buttons.filterNot { it.action.category == 2 }
        }

    inner class ActionButtonViewHolder(itemView: View) :
        AbstractViewHolder<TimelineEffectEditorActionButton>(itemView) {

        init {
            itemView.setOneFirePerIntervalClickListener(onClick = onClick)
        }

        override fun onBind(data: TimelineEffectEditorActionButton) {
            containerView.findViewById<ImageView>(R.id.actionBtnIconView).setImageResource(
                containerView.context.getResIdFromAttr(data.action.iconAttrResId)
            )
            containerView.findViewById<AppCompatTextView>(R.id.actionBtnTextView).text =
                itemView.context.getString(data.action.nameResId)

            // Source buttons stay pressable and show their state through activation, while edit
            // buttons show theirs by becoming disabled. For any other category, the recycled view
            // keeps the flags from its previous binding.
            when (data.action.category) {
                // source actions
                1 -> {
                    itemView.apply {
                        isEnabled = true
                        isActivated = data.isEnabled
                    }
                }

                // edit actions
                2 -> {
                    itemView.apply {
                        isEnabled = data.isEnabled
                        isActivated = true
                    }
                }
            }

            // The click lambda reads the button back from this tag, so the tag has to be set on
            // every bind.
            itemView.tag = data
        }
    }

    companion object {
        /**
         * Prevents double clicking the Timeline buttons.
         */
        private const val CLICK_DELAY_MS = 300L
    }
}
