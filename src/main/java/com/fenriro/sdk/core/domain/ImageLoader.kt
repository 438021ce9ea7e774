package com.fenriro.sdk.core.domain

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes

/**
 * Placeholder and error resources are optional drawable ids; null means none is given.
 * cornerRadiusPx is in pixels and defaults to 0, while isCircle and skipCache default to off.
 * loadThumbnail reports its outcome through onResourceReady or onFailed, and both are no-ops by
 * default.
 */
interface ImageLoader {
    /**
     * Load Bitmap image from the provided [uri].
     */
    fun getImageBitmap(uri: Uri, skipCache: Boolean = false): Bitmap?

    /**
     * Load image. If an error occurred [errorPlaceholderRes] will be shown.
     */
    fun loadImage(
        view: ImageView,
        uri: Uri?,
        @DrawableRes placeholderRes: Int? = null,
        @DrawableRes errorPlaceholderRes: Int? = null,
        isCircle: Boolean = false,
        cornerRadiusPx: Int = 0,
        skipCache: Boolean = false
    )

    /**
     * Load image thumbnail. If an error occurred [errorPlaceholderRes] will be shown.
     */
    fun loadThumbnail(
        view: ImageView,
        uri: Uri?,
        @DrawableRes placeholderRes: Int? = null,
        @DrawableRes errorPlaceholderRes: Int? = null,
        isCircle: Boolean = false,
        onResourceReady: (Drawable) -> Unit = { _ -> },
        onFailed: () -> Unit = {},
    )

    /**
     * Load animated gif into an [ImageView]. When the animation is ready [onResourceReady] as called.
     */
    fun loadGif(
        view: ImageView,
        uri: Uri?,
        onResourceReady: (Drawable) -> Unit
    )

    /**
     * Load Sticker image from [uri] into an [ImageView].
     */
    fun loadSticker(
        view: ImageView,
        uri: Uri?,
        isHiRes: Boolean,
        width: Int,
        height: Int,
    )
}
