/*
 * Binds a list of equalizer effect items to RecyclerView rows, with list updates diffed by
 * DIFF_CALLBACK. Each holder draws the effect's preview, checked border and loading state, then
 * stores the bound item in the row's tag. One shared click listener reads that tag and passes the
 * item to onCheckedEffectCallback, unless clicking it would reapply an effect that cannot be
 * unchecked.
 */
package com.fenriro.android.sdk.ve.timeline.music

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.fenriro.android.sdk.ve.timeline.R
import com.fenriro.android.sdk.ve.timeline.music.domain.EqualizerEffectData
import com.fenriro.android.sdk.ve.timeline.music.domain.EqualizerEffectStatus
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.ui.AbstractViewHolder
import com.fenriro.sdk.core.ui.ext.layoutInflater
import com.fenriro.sdk.core.ui.widget.CheckableEffectView
import com.fenriro.sdk.core.ui.widget.ThrobberView

internal class EqualizerEffectsAdapter(
    private val imageLoader: ImageLoader,
    private val onCheckedEffectCallback: (EqualizerEffectData) -> Unit
) : ListAdapter<EqualizerEffectData, EqualizerEffectsAdapter.EffectViewHolder>(DIFF_CALLBACK) {

    /**
     * One listener is shared by all rows; a view whose tag is not an EqualizerEffectData is
     * ignored.
     */
    private val onClickListener = View.OnClickListener { view ->
        val data = (view.tag as? EqualizerEffectData) ?: return@OnClickListener

        // For example, checked=true and uncheckable=true suppress the callback, while
        // checked=false, or checked=true with uncheckable=false, both invoke it.
        val isUnableToApplySameEffect = data.effect.checked && data.effect.uncheckable

        if (!isUnableToApplySameEffect) {
            onCheckedEffectCallback.invoke(data)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EffectViewHolder =
        EffectViewHolder(
            parent.context.layoutInflater.inflate(
                R.layout.item_equalizer_effect,
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: EffectViewHolder, position: Int) {
        holder.onBind(currentList[position])
    }

    inner class EffectViewHolder(view: View) : AbstractViewHolder<EqualizerEffectData>(view) {
        init {
            // Attached once per holder rather than per bind, because the tag supplies the current
            // item.
            containerView.setOnClickListener(onClickListener)
        }

        override fun onBind(data: EqualizerEffectData) {
            // While the item is Loading, the throbber is shown and the title is hidden.
            val inProgress = data.status == EqualizerEffectStatus.Loading
            with(containerView.findViewById<CheckableEffectView>(R.id.equalizerItemEffectView)) {
                setEffect(data.effect)
                data.effect.effect.previewUri?.let {
                    imageLoader.loadThumbnail(
                        getEffectImage(),
                        it,
                        R.drawable.bg_effect_placeholder,
                        R.drawable.bg_effect_error
                    )
                } ?: run {
                    // With no preview URI, the image is filled with a plain color instead of being
                    // loaded.
                    getEffectImage().setImageResource(R.color.lightGray)
                }
                // Only checked items get the border.
                getEffectImage().drawBorder = data.effect.checked
                animateScale()
                setTitleVisible(!inProgress)
            }

            containerView.findViewById<ThrobberView>(R.id.equalizerItemThrobber).apply {
                visibility = if (inProgress) View.VISIBLE else View.GONE
            }

            // Set on every bind so that a recycled row's clicks report the item it now shows.
            containerView.tag = data
        }
    }
}
