/*
 * Shows picture-in-picture layout actions as icon-and-label cells and reports which one the user
 * taps. ListAdapter diffs each submitted list with ACTION_DIFF_CALLBACK, and onCreateViewHolder
 * inflates an ActionViewHolder for each cell. onBind stores the bound action in the view's tag, so
 * the click listener, set once per holder, hands the action currently shown to onActionClicked.
 */
package com.fenriro.sdk.cameraui.ui.pip

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.fenriro.sdk.cameraui.R
import com.fenriro.sdk.cameraui.domain.PipLayoutAction
import com.fenriro.sdk.core.ui.AbstractViewHolder
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.core.ui.widget.TitledImageView

internal class PipActionAdapter(
    private val onActionClicked: (PipLayoutAction) -> Unit,
) : ListAdapter<PipLayoutAction, AbstractViewHolder<out PipLayoutAction>>(ACTION_DIFF_CALLBACK) {

    init {
        setHasStableIds(true)
    }

    /**
     * Ids come from the action's hashCode, so equal actions get the same id, in line with the
     * equality test the diff callback uses.
     */
    override fun getItemId(position: Int): Long = getItem(position).hashCode().toLong()

    override fun onBindViewHolder(holder: AbstractViewHolder<out PipLayoutAction>, position: Int) {
        val data = getItem(position)
        (holder as AbstractViewHolder<PipLayoutAction>).onBind(data)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AbstractViewHolder<PipLayoutAction> {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_pip_action, parent, false)
        return ActionViewHolder(view)
    }

    inner class ActionViewHolder(view: View) : AbstractViewHolder<PipLayoutAction>(view) {

        private val actionView: TitledImageView = view as TitledImageView

        init {
            actionView.setOneFirePerIntervalClickListener {
                (it.tag as? PipLayoutAction)?.let(onActionClicked::invoke)
            }
        }

        override fun onBind(data: PipLayoutAction) {
            actionView.setImageResource(data.iconRes)
            actionView.setDescription(actionView.context.getString(data.stringRes))
            actionView.tag = data
        }
    }
}
