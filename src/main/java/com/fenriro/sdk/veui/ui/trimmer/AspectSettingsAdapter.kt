/*
 * Binds a list of checkable aspect settings into rows that show an icon and an optional caption,
 * and passes the settings of a clicked row to the constructor callback. Each holder installs its
 * click listener once, at creation. The listener finds the current settings through the row's tag,
 * which onBind rewrites on every bind, so a recycled row never reports a stale item. Item
 * identity, contents and stable ids all come from the whole CheckableData value.
 */
package com.fenriro.sdk.veui.ui.trimmer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.fenriro.sdk.core.data.CheckableData
import com.fenriro.sdk.core.ui.AbstractViewHolder
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.core.ui.widget.BorderedImageView
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.data.aspect.AspectSettings

/**
 * Shows the checkable aspect settings and reports the clicked one.
 */
class AspectSettingsAdapter(private val onSettingsClicked: (AspectSettings) -> Unit) :
    ListAdapter<CheckableData<AspectSettings>, AbstractViewHolder<CheckableData<AspectSettings>>>(DIFF_CALLBACK) {

    init {
        setHasStableIds(true)
    }

    /**
     * The id is the item's hashCode, so equal items share an id, and any change that alters the
     * hash gives the row a new id.
     */
    override fun getItemId(position: Int): Long =
        getItem(position).hashCode().toLong()

    override fun onBindViewHolder(
        holder: AbstractViewHolder<CheckableData<AspectSettings>>,
        position: Int
    ) {
        val item = getItem(position)
        holder.onBind(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AbstractViewHolder<CheckableData<AspectSettings>> =
        AspectViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_aspect_settings,
                parent,
                false
            )
        )

    inner class AspectViewHolder(containerView: View) :
        AbstractViewHolder<CheckableData<AspectSettings>>(containerView) {

        init {
            containerView.findViewById<LinearLayout>(R.id.aspectSettingsParent)
                .setOneFirePerIntervalClickListener {
                    // Before the first bind the tag is unset, so the cast yields null and the
                    // click is dropped.
                    val settings = it.tag as? AspectSettings ?: return@setOneFirePerIntervalClickListener
                    onSettingsClicked(settings)
                }
        }

        override fun onBind(data: CheckableData<AspectSettings>) {
            val settings = data.data
            containerView.findViewById<BorderedImageView>(R.id.aspectSettingsImage)
                .drawBorder = data.checked
            containerView.findViewById<BorderedImageView>(R.id.aspectSettingsImage).isActivated = data.checked
            containerView.findViewById<BorderedImageView>(R.id.aspectSettingsImage)
                .setImageResource(settings.iconRes)
            with(containerView.findViewById<TextView>(R.id.aspectSettingsDescription))
            {
                // A textRes of 0 means there is no caption: the view is hidden and setText is
                // skipped, since 0 is never a valid resource id.
                isVisible = settings.textRes != 0
                if (settings.textRes != 0) {
                    setText(settings.textRes)
                }
            }

            // The clicked settings are read back from the tag by the click listener
            containerView.findViewById<LinearLayout>(R.id.aspectSettingsParent).tag = settings
        }
    }
}

private val DIFF_CALLBACK =
    object : DiffUtil.ItemCallback<CheckableData<AspectSettings>>() {

        // Identity uses full equality, so an item whose fields differ in any way is treated as
        // removed and inserted rather than as changed in place.
        override fun areItemsTheSame(
            oldItem: CheckableData<AspectSettings>,
            newItem: CheckableData<AspectSettings>
        ): Boolean = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: CheckableData<AspectSettings>,
            newItem: CheckableData<AspectSettings>
        ): Boolean = oldItem == newItem
    }
