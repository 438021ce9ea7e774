/*
 * Shows a list of checkable AR effects in a RecyclerView, inflating each row from the given layout
 * id and binding it through the inner holder. New lists arrive through submitList and are diffed
 * with DIFF_CALLBACK. Row clicks become select or start-download calls on the ActionCallback. The
 * callback is captured when a holder is created, while the image loader is read at each bind. Each
 * row's effect is stored in itemView.tag, so the click listener, set once per holder, acts on
 * whichever item was last bound.
 */
package com.fenriro.sdk.core.ui

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.effects.CheckableArEffect
import com.fenriro.sdk.core.ui.ext.layoutInflater
import com.fenriro.sdk.core.ui.widget.BorderedImageView
import com.fenriro.sdk.core.ui.widget.CheckableArEffectView
import java.io.File

class CheckableArEffectsAdapter(private val effectLayoutId: Int) :
    ListAdapter<CheckableArEffect, CheckableArEffectsAdapter.MaskEffectViewHolder>(
        DIFF_CALLBACK
    ) {
    /**
     * Read at every bind, so a loader set later applies to rows bound after that; while null, rows
     * with a preview URI get no image call.
     */
    private var imageLoader: ImageLoader? = null
    /**
     * Handed to each holder when it is created, so changing it later does not reach holders that
     * already exist.
     */
    private var actionCallback: ActionCallback? = null

    init {
        // Stable ids let RecyclerView keep row views across list changes; the ids come from
        // getItemId.
        setHasStableIds(true)
    }

    fun getActionCallback(): ActionCallback? = actionCallback

    fun getImageLoader(): ImageLoader? = imageLoader

    fun setActionCallback(actionCallback: ActionCallback?) {
        this.actionCallback = actionCallback
    }

    fun setImageLoader(imageLoader: ImageLoader?) {
        this.imageLoader = imageLoader
    }

    fun clear() {
        submitList(emptyList())
    }

    /**
     * First checked item in list order, or null when none is checked or the list is empty.
     */
    fun getCheckedEffect(): CheckableArEffect? = currentList.firstOrNull { it.checked }

    /**
     * The id is the item's hashCode widened to Long, so two items with the same hash share an id.
     */
    override fun getItemId(position: Int): Long {
        return getItem(position).hashCode()
            .toLong()
    }

    /**
     * Reads the type id of the first item only; null when the list is empty.
     */
    fun getTypeId(): Int? {
        return if (currentList.isEmpty()) {
            null
        } else {
            currentList[0].arEffect.typeId
        }
    }

    override fun onBindViewHolder(holder: MaskEffectViewHolder, position: Int) {
        val checkableArEffect = getItem(position)
        holder.bind(checkableArEffect)
    }

    /**
     * The inflated root must be a CheckableArEffectView, because the holder casts itemView to it.
     * It must also contain the effectImageView, effectDownloadBtn and downloadingAnimationView
     * children that bind looks up.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaskEffectViewHolder {
        val context = parent.context
        val inflater = context.layoutInflater
        val view = inflater.inflate(
            effectLayoutId, parent,
            false
        )
        return MaskEffectViewHolder(view, actionCallback)
    }

    /**
     * Network-URL effects are sent to onStartDownloading and all others to onEffectSelected;
     * onCancelDownloading is not called from this adapter's code.
     */
    interface ActionCallback {
        fun onEffectSelected(checkableEffect: CheckableArEffect)
        fun onStartDownloading(checkableEffect: CheckableArEffect, position: Int)
        fun onCancelDownloading(checkableEffect: CheckableArEffect)
    }

    inner class MaskEffectViewHolder(
        itemView: View,
        actionCallback: ActionCallback?
    ) : RecyclerView.ViewHolder(itemView) {

        val containerView: View
            get() = itemView

        /**
         * Throws ClassCastException if the row layout's root is not a CheckableArEffectView.
         */
        private val effectView = itemView as CheckableArEffectView

        init {
            // The item is read from the tag when the click happens, so the listener follows
            // rebinding; a click before the first bind finds no tag and does nothing.
            effectView.setOnClickListener {
                val checkableArEffect = itemView.tag as? CheckableArEffect ?: return@setOnClickListener
                val maskEffect = checkableArEffect.arEffect

                // A network-URL effect starts a download whatever its checked state;
                // adapterPosition can be NO_POSITION (-1) if the row is being removed.
                if (URLUtil.isNetworkUrl(maskEffect.uri)) {
                    actionCallback?.onStartDownloading(checkableArEffect, adapterPosition)
                } else if (checkableArEffect.checked && checkableArEffect.uncheckable) {
                    return@setOnClickListener
                } else {
                    actionCallback?.onEffectSelected(checkableArEffect)
                }
            }
        }

        fun bind(checkableArEffect: CheckableArEffect) {
            // The tag is set first because the click listener depends on it.
            itemView.tag = checkableArEffect
            val preview = checkableArEffect.arEffect.preview
            val imageUri: Uri = if (URLUtil.isNetworkUrl(preview)) {
                preview?.let { Uri.parse(it) } ?: Uri.EMPTY
            } else when {
                preview != null && checkableArEffect.arEffect.typeId == 1000 -> Uri.parse(
                    preview
                )
                preview != null && checkableArEffect.arEffect.typeId == 1001 -> Uri.fromFile(
                    File(preview)
                )
                else -> Uri.EMPTY
            }

            // An empty URI shows the normal background resource and skips the loader.
            if (imageUri == Uri.EMPTY) {
                itemView.findViewById<BorderedImageView>(R.id.effectImageView)
                    .setImageResource(R.drawable.bg_effect_normal)
            } else {
                imageLoader?.loadThumbnail(
                    itemView.findViewById<BorderedImageView>(R.id.effectImageView),
                    imageUri,
                    R.drawable.bg_effect_placeholder,
                    R.drawable.bg_effect_error
                )
            }

            effectView.effect = checkableArEffect
            // Runs on every bind, including rebinds caused by diff updates.
            effectView.animateScale()

            //show/hide download btn and progress
            if (URLUtil.isNetworkUrl(checkableArEffect.arEffect.uri)) {
                // Only network-URL effects show download UI: the animation plays while
                // isDownloading; otherwise it is cancelled and the download button is shown.
                itemView.findViewById<LottieAnimationView>(R.id.downloadingAnimationView).visibility =
                    if (checkableArEffect.isDownloading) View.VISIBLE else View.GONE
                if (checkableArEffect.isDownloading) {
                    itemView.findViewById<LottieAnimationView>(R.id.downloadingAnimationView)
                        .playAnimation()
                    itemView.findViewById<ImageView>(R.id.effectDownloadBtn).visibility =
                        View.GONE
                } else {
                    itemView.findViewById<LottieAnimationView>(R.id.downloadingAnimationView)
                        .cancelAnimation()
                    itemView.findViewById<ImageView>(R.id.effectDownloadBtn).visibility =
                        View.VISIBLE
                }
            } else {
                // Local effects hide both controls and cancel any animation left over when a
                // recycled row was bound to a downloading effect.
                itemView.findViewById<ImageView>(R.id.effectDownloadBtn).visibility = View.GONE
                itemView.findViewById<LottieAnimationView>(R.id.downloadingAnimationView).visibility =
                    View.GONE
                itemView.findViewById<LottieAnimationView>(R.id.downloadingAnimationView)
                    .cancelAnimation()
            }
        }
    }
}
