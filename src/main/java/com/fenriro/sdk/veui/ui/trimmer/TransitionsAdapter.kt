/*
 * Shows transition effects as a checkable RecyclerView list and reports taps back through a
 * callback. Each row is a CheckableData wrapping a TransitionEffectProvider. Binding draws the
 * row's thumbnail, optional title and checked state, and stores the provider in the row's tag. The
 * click listener is attached once per holder and reads that tag at tap time, so a recycled holder
 * reports the item it currently shows. DIFF_CALLBACK matches rows by the provider's clazz and
 * treats only the checked flag as content.
 */
package com.fenriro.sdk.veui.ui.trimmer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.fenriro.sdk.core.data.CheckableData
import com.fenriro.sdk.core.effects.EffectDrawable
import com.fenriro.sdk.core.ui.AbstractViewHolder
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.effects.ve.transitions.TransitionEffectProvider
import com.fenriro.sdk.veui.R

class TransitionsAdapter(
    private val onTransitionSelected: (TransitionEffectProvider<EffectDrawable>) -> Unit
) :
    ListAdapter<CheckableData<TransitionEffectProvider<EffectDrawable>>, AbstractViewHolder<CheckableData<TransitionEffectProvider<EffectDrawable>>>>(
        DIFF_CALLBACK
    ) {
    init {
        setHasStableIds(true)
    }

    /**
     * Ids come from the wrapped item's hashCode, so an id stays the same only as long as that hash
     * does.
     */
    override fun getItemId(position: Int): Long {
        return getItem(position).hashCode().toLong()
    }

    override fun onBindViewHolder(
        holder: AbstractViewHolder<CheckableData<TransitionEffectProvider<EffectDrawable>>>,
        position: Int
    ) {
        holder.onBind(getItem(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AbstractViewHolder<CheckableData<TransitionEffectProvider<EffectDrawable>>> {
        return TransitionViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_transition, parent, false)
        )
    }

    inner class TransitionViewHolder(view: View) :
        AbstractViewHolder<CheckableData<TransitionEffectProvider<EffectDrawable>>>(view) {
        init {
            // The tag is set in onBind; before the first bind, or if the tag holds another type,
            // the safe cast yields null and the tap is ignored.
            containerView.findViewById<View>(R.id.transitionParent)
                .setOneFirePerIntervalClickListener(onClick = {
                    val data = it.tag as? TransitionEffectProvider<EffectDrawable> ?: return@setOneFirePerIntervalClickListener
                    onTransitionSelected(data)
                })
        }

        override fun onBind(data: CheckableData<TransitionEffectProvider<EffectDrawable>>) {
            val item = data.data

            containerView.findViewById<FrameLayout>(R.id.transitionItemThumb).isActivated = data.checked
            val image = containerView.findViewById<AppCompatImageView>(R.id.transitionItemImage)
            image.setImageResource(item.thumbRes)

            containerView.findViewById<TextView>(R.id.transitionItemTitle).let {
                // A titleRes of 0 means no title: the view is hidden and setText is skipped, since
                // 0 is not a valid resource id.
                it.visibility = if (item.titleRes == 0) View.GONE else View.VISIBLE
                it.isActivated = data.checked
                if (item.titleRes != 0) {
                    it.setText(item.titleRes)
                }
            }

            containerView.findViewById<View>(R.id.transitionParent).tag = item
        }
    }
}

private val DIFF_CALLBACK =
    object : DiffUtil.ItemCallback<CheckableData<TransitionEffectProvider<EffectDrawable>>>() {

        override fun areContentsTheSame(
            oldItem: CheckableData<TransitionEffectProvider<EffectDrawable>>,
            newItem: CheckableData<TransitionEffectProvider<EffectDrawable>>
        ): Boolean {
            // Only the checked flag counts as content, so a change in thumbnail or title alone
            // does not rebind the row.
            return oldItem.checked == newItem.checked
        }

        override fun areItemsTheSame(
            oldItem: CheckableData<TransitionEffectProvider<EffectDrawable>>,
            newItem: CheckableData<TransitionEffectProvider<EffectDrawable>>
        ): Boolean {
            return oldItem.data.clazz == newItem.data.clazz
        }
    }
