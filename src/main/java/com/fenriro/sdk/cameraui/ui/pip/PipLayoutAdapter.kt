/*
 * Lists picture-in-picture layout choices, each wrapped in CheckableData, and reports the layout
 * the user taps. ListAdapter diffs submitted lists with LAYOUT_DIFF_CALLBACK. Each
 * ActionViewHolder registers its click listener once. onBind refreshes the image, label, border
 * and the parent's tag, so a recycled cell always reports the layout it currently shows.
 */
package com.fenriro.sdk.cameraui.ui.pip

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import com.fenriro.sdk.cameraui.R
import com.fenriro.sdk.cameraui.domain.PipLayoutSettings
import com.fenriro.sdk.core.data.CheckableData
import com.fenriro.sdk.core.ui.AbstractViewHolder
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.core.ui.widget.BorderedImageView

internal class PipLayoutAdapter(
    private val onLayoutClicked: (PipLayoutSettings) -> Unit
) : ListAdapter<CheckableData<PipLayoutSettings>, AbstractViewHolder<CheckableData<PipLayoutSettings>>>(
    LAYOUT_DIFF_CALLBACK
) {

    init {
        setHasStableIds(true)
    }

    /**
     * Derived from the wrapped item's hashCode, so equal items share an id.
     */
    override fun getItemId(position: Int): Long {
        return getItem(position).hashCode().toLong()
    }

    override fun onBindViewHolder(
        holder: AbstractViewHolder<CheckableData<PipLayoutSettings>>,
        position: Int
    ) {
        val data = getItem(position)
        holder.onBind(data)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AbstractViewHolder<CheckableData<PipLayoutSettings>> {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_pip_layout, parent, false)
        return ActionViewHolder(view)
    }

    inner class ActionViewHolder(view: View) :
        AbstractViewHolder<CheckableData<PipLayoutSettings>>(view) {

        init {
            // The listener sits on the parent row, not the image, and reads the row's tag only
            // when a click happens.
            containerView.findViewById<LinearLayout>(R.id.pipLayoutSettingParent)
                .setOneFirePerIntervalClickListener {
                    (it.tag as? PipLayoutSettings)?.let(onLayoutClicked::invoke)
                }
        }

        override fun onBind(data: CheckableData<PipLayoutSettings>) {
            val action = data.data

            // The border marks the entry whose checked flag is set.
            containerView.findViewById<BorderedImageView>(R.id.pipLayoutSettingImage)
                .drawBorder = data.checked
            containerView.findViewById<BorderedImageView>(R.id.pipLayoutSettingImage)
                .setImageResource(action.iconRes)
            containerView.findViewById<TextView>(R.id.pipLayoutSettingDescription)
                .setText(action.stringRes)

            // Stores the unwrapped PipLayoutSettings rather than the CheckableData, because that
            // is the type the click listener's safe cast expects; with any other tag, taps are
            // ignored.
            containerView.findViewById<LinearLayout>(R.id.pipLayoutSettingParent)
                .tag = (action)
        }
    }
}
