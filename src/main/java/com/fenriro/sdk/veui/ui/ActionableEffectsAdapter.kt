/*
 * Shows a list of Effect items in a RecyclerView and picks a layout for each item from its typeId:
 * 1001 uses the mask layout, 2001 the visual effect layout and 2002 the time effect layout, and
 * any other value throws. Both holder types set the effect on an ActionableEffectView. They load
 * its preview thumbnail through imageLoader only when both the loader and previewUri are present,
 * and they give the view the callback. The mask holder also switches between a download button and
 * a download animation. List changes are diffed with EFFECT_DIFF_CALLBACK.
 */
package com.fenriro.sdk.veui.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.ListAdapter
import com.airbnb.lottie.LottieAnimationView
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.effects.Effect
import com.fenriro.sdk.core.effects.shouldBeDownloaded
import com.fenriro.sdk.core.ui.AbstractViewHolder
import com.fenriro.sdk.core.ui.ext.layoutInflater
import com.fenriro.sdk.core.ui.widget.BorderedImageView
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.ui.widget.ActionableEffectView
import com.fenriro.sdk.veui.ui.widget.ActionableViewCallback

class ActionableEffectsAdapter() :
    ListAdapter<Effect, AbstractViewHolder<Effect>>(EFFECT_DIFF_CALLBACK) {

    /**
     * Read only when a holder is created, so holders made earlier keep whatever callback was set
     * at that time.
     */
    var effectCallback: ActionableViewCallback? = null
    /**
     * Read at bind time; while it is null, thumbnails are not loaded.
     */
    var imageLoader: ImageLoader? = null

    inner class MaskViewHolder(view: View, private val actionCallback: ActionableViewCallback?) :
        AbstractViewHolder<Effect>(view) {

        private val effectView = view as ActionableEffectView

        override fun onBind(data: Effect) {
            effectView.setEffect(data)
            data.previewUri?.also { uri ->
                imageLoader?.loadThumbnail(
                    effectView.findViewById<BorderedImageView>(R.id.effectImageView),
                    uri,
                    R.drawable.bg_effect_placeholder,
                    R.drawable.bg_effect_error
                )
            }
            effectView.callback = actionCallback
            // There are three states. If the effect needs a download and is downloading, the
            // animation shows and plays and the button is hidden. If it needs a download but is
            // idle, the button shows and the animation stops. Otherwise both are hidden.
            if (data.shouldBeDownloaded()) {
                effectView.findViewById<LottieAnimationView>(R.id.downloadingAnimationView).apply {
                    visibility = if (data.isDownloading) View.VISIBLE else View.GONE

                    // Recycled holders may still carry a running animation, so each branch sets
                    // both views explicitly.
                    if (data.isDownloading) {
                        playAnimation()
                        effectView.findViewById<ImageView>(R.id.effectDownloadBtn).visibility =
                            View.GONE
                    } else {
                        cancelAnimation()
                        effectView.findViewById<ImageView>(R.id.effectDownloadBtn).visibility =
                            View.VISIBLE
                    }
                }
            } else {
                effectView.findViewById<ImageView>(R.id.effectDownloadBtn).visibility =
                    View.GONE

                effectView.findViewById<LottieAnimationView>(R.id.downloadingAnimationView).apply {
                    visibility = View.GONE
                    cancelAnimation()
                }
            }
        }
    }

    inner class EffectViewHolder(view: View, private val actionCallback: ActionableViewCallback?) :
        AbstractViewHolder<Effect>(view) {

        private val effectView = view as ActionableEffectView

        override fun onBind(data: Effect) {
            effectView.setEffect(data)
            data.previewUri?.also { uri ->
                imageLoader?.loadThumbnail(
                    effectView.findViewById<BorderedImageView>(R.id.effectImageView),
                    uri,
                    R.drawable.bg_effect_placeholder,
                    R.drawable.bg_effect_error
                )
            }
            effectView.callback = actionCallback
        }
    }

    /**
     * The value returned here is the viewType that onCreateViewHolder receives.
     */
    override fun getItemViewType(position: Int): Int = currentList[position].typeId

    override fun onBindViewHolder(holder: AbstractViewHolder<Effect>, position: Int) {
        holder.onBind(currentList[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AbstractViewHolder<Effect> = when (viewType) {
        1001 -> {
            MaskViewHolder(
                parent.context.layoutInflater.inflate(R.layout.item_actionable_mask_effect, parent, false),
                effectCallback
            )
        }
        2001 -> {
            EffectViewHolder(
                parent.context.layoutInflater.inflate(R.layout.item_actionable_visual_effect, parent, false),
                effectCallback
            )
        }
        2002 -> {
            EffectViewHolder(
                parent.context.layoutInflater.inflate(R.layout.item_actionable_time_effect, parent, false),
                effectCallback
            )
        }
        else -> {
            throw IllegalArgumentException("Unknown view type")
        }
    }

    /**
     * Empties the list through the diffing path and also forces a full rebind.
     */
    fun clear() {
        submitList(emptyList())
        notifyDataSetChanged()
    }
}
