/*
 * Each constructor takes Glide's request manager for its fragment, view or context, so requests
 * follow that owner's lifecycle. Every load builds a Glide request and either puts it into an
 * ImageView or, for getImageBitmap, waits for the result. Shared options go through withOptions,
 * and the thumbnail and GIF loads report their outcome through one listener.
 */
package com.fenriro.sdk.veui.data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.fenriro.sdk.core.domain.ImageLoader

/**
 * [ImageLoader] over Glide, bound to the lifecycle of the fragment, view or context it is made for.
 */
class GlideImageLoader private constructor(private val requestManager: RequestManager) : ImageLoader {

    constructor(fragment: Fragment) : this(Glide.with(fragment))
    constructor(view: View) : this(Glide.with(view))
    constructor(context: Context) : this(Glide.with(context))

    /**
     * Each option is added only when given: a null placeholder, zero radius or false flag leaves
     * the builder as it is.
     */
    private fun <T> RequestBuilder<T>.withOptions(
        placeholderRes: Int?,
        errorPlaceholderRes: Int?,
        isCircle: Boolean = false,
        cornerRadiusPx: Int = 0,
        skipCache: Boolean = false
    ): RequestBuilder<T> {
        var builder = this
        placeholderRes?.let { builder = builder.placeholder(it) }
        errorPlaceholderRes?.let { builder = builder.error(it) }
        if (isCircle) builder = builder.circleCrop()
        if (cornerRadiusPx > 0) builder = builder.transform(RoundedCorners(cornerRadiusPx))
        // Turns off both the memory and the disk cache, so the image is read again from its
        // source.
        if (skipCache) builder = builder.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
        return builder
    }

    /**
     * get blocks until the load ends, and Glide refuses to do this on the main thread. runCatching
     * turns that refusal and any load failure into null.
     */
    override fun getImageBitmap(uri: Uri, skipCache: Boolean): Bitmap? = runCatching {
        requestManager.asBitmap().load(uri)
            .withOptions(null, null, skipCache = skipCache)
            .submit()
            .get()
    }.getOrNull()

    override fun loadImage(
        view: ImageView,
        uri: Uri?,
        placeholderRes: Int?,
        errorPlaceholderRes: Int?,
        isCircle: Boolean,
        cornerRadiusPx: Int,
        skipCache: Boolean
    ) {
        // A null uri counts as a failed load in Glide, so the error placeholder shows when one is
        // given.
        requestManager.load(uri)
            .withOptions(placeholderRes, errorPlaceholderRes, isCircle, cornerRadiusPx, skipCache)
            .into(view)
    }

    override fun loadThumbnail(
        view: ImageView,
        uri: Uri?,
        placeholderRes: Int?,
        errorPlaceholderRes: Int?,
        isCircle: Boolean,
        onResourceReady: (Drawable) -> Unit,
        onFailed: () -> Unit
    ) {
        requestManager.load(uri)
            .withOptions(placeholderRes, errorPlaceholderRes, isCircle)
            .thumbnail(THUMBNAIL_SIZE_MULTIPLIER)
            .listener(listener(onResourceReady, onFailed))
            .into(view)
    }

    override fun loadGif(view: ImageView, uri: Uri?, onResourceReady: (Drawable) -> Unit) {
        // GIF only, with no placeholders; a failure calls nothing.
        requestManager.asGif().load(uri)
            .listener(listener(onResourceReady, {}))
            .into(view)
    }

    override fun loadSticker(view: ImageView, uri: Uri?, isHiRes: Boolean, width: Int, height: Int) {
        // Hi-res loads are decoded at exactly width x height pixels. Otherwise a quarter-size copy
        // shows first. No placeholder options apply here.
        val request = requestManager.load(uri)
        (if (isHiRes) request.override(width, height) else request.thumbnail(THUMBNAIL_SIZE_MULTIPLIER))
            .into(view)
    }

    private fun <T : Drawable> listener(
        onResourceReady: (Drawable) -> Unit,
        onFailed: () -> Unit
    ) = object : RequestListener<T> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<T>,
            isFirstResource: Boolean
        ): Boolean {
            onFailed()
            // Returning false lets Glide go on as usual, showing the error placeholder.
            return false
        }

        override fun onResourceReady(
            resource: T,
            model: Any,
            target: Target<T>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            onResourceReady(resource)
            // False lets Glide still set the resource on the view after the callback.
            return false
        }
    }

    companion object {
        /**
         * A scale of 0.25 applies to each dimension of the target size.
         */
        private const val THUMBNAIL_SIZE_MULTIPLIER = 0.25f
    }
}
