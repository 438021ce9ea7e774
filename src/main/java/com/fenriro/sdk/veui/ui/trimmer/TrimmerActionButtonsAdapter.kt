/*
 * Renders trimmer actions as checkable buttons and forwards taps to onActionClicked. Each holder
 * stores its TrimmerAction in the row's tag at bind time. All holders share one adapter-level
 * click handler, which reads that tag when a row is tapped. The isClickable flag is shared by all
 * rows, so a tap on any button blocks taps on every button until the posted callback re-enables
 * it. Rows are matched by nameResId and redrawn when the CheckableData wrappers are no longer
 * equal.
 */
package com.fenriro.sdk.veui.ui.trimmer

import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.fenriro.sdk.core.data.CheckableData
import com.fenriro.sdk.core.ui.AbstractViewHolder
import com.fenriro.sdk.core.ui.ext.layoutInflater
import com.fenriro.sdk.core.ui.ext.postAfter
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.domain.TrimmerAction

class TrimmerActionButtonsAdapter(private val onActionClicked: (TrimmerAction) -> Unit) :
    ListAdapter<CheckableData<TrimmerAction>, AbstractViewHolder<CheckableData<TrimmerAction>>>(DIFF_CALLBACK) {

    /**
     * Cleared by delayClickEvents and set back by the callback it posts; read only in onClick.
     */
    private var isClickable = true

    override fun onBindViewHolder(holder: AbstractViewHolder<CheckableData<TrimmerAction>>, position: Int) {
        holder.onBind(currentList[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AbstractViewHolder<CheckableData<TrimmerAction>> {
        val view = parent.context
            .layoutInflater
            .inflate(R.layout.item_trimmer_action_button, parent, false)

        return ActionButtonViewHolder(view)
    }

    private val onClick: (View) -> Unit = { view ->
        if (isClickable) {
            // The flag is cleared before the callback runs, so a second tap within CLICK_DELAY_MS
            // (for example 100 ms later) is dropped, even if it lands on another button.
            delayClickEvents(view.handler)

            val action = view.tag as? TrimmerAction
            if (action != null) {
                onActionClicked(action)
            }
        }
    }

    // Ignores further clicks until the delay has passed
    private fun delayClickEvents(handler: Handler) {
        isClickable = false
        handler.postAfter(CLICK_DELAY_MS) {
            isClickable = true
        }
    }

    inner class ActionButtonViewHolder(itemView: View) :
        AbstractViewHolder<CheckableData<TrimmerAction>>(itemView) {
        init {
            containerView.setOneFirePerIntervalClickListener(onClick = onClick)
        }

        override fun onBind(action: CheckableData<TrimmerAction>) {
            containerView.isActivated = action.checked

            (containerView.findViewById(R.id.trimmerActionButtonIcon) as ImageView)
                .setImageResource(action.data.iconResId)

            (containerView.findViewById(R.id.trimmerActionButtonLabel) as AppCompatTextView)
                .text = containerView.context.getString(action.data.nameResId)

            // Stored so the shared onClick can find the action; a view whose tag is not a
            // TrimmerAction makes the click do nothing.
            containerView.tag = action.data
        }
    }

    companion object {
        private const val CLICK_DELAY_MS = 300L
    }
}

private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<CheckableData<TrimmerAction>>() {

    override fun areItemsTheSame(
        oldItem: CheckableData<TrimmerAction>,
        newItem: CheckableData<TrimmerAction>
    ): Boolean {
        // Two actions with the same name string resource are treated as the same row.
        return oldItem.data.nameResId == newItem.data.nameResId
    }

    override fun areContentsTheSame(
        oldItem: CheckableData<TrimmerAction>,
        newItem: CheckableData<TrimmerAction>
    ): Boolean =
        oldItem == newItem
}
