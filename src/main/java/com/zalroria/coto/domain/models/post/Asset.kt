/*
 * Serializable media asset with pixel size and URLs, categorised by AssetKind entries that pair an
 * integer value with a string id.
 */
package com.zalroria.coto.domain.models.post

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Asset(
    val id: String,
    val type: String,
    val kind: AssetKind,
    val width: Int,
    val height: Int,
    val originalUrl: String,
    val url: String
) : Serializable {
    /**
     * For example, 1920x1080 gives about 1.78; a zero height gives Infinity or NaN.
     */
    fun getAspectRatio() = width.toFloat() / height.toFloat()
}

@Keep
enum class AssetKind(val value: Int, val id: String){
     IMAGE(1, "image"),
     VIDEO(2, "video"),
     POSTER_VIDEO_IMAGE(3, "poster_video_image"),
     POST_VIDE0_IMAGE_2(4, "Poster Image"),
    UNKNOWN(5, "")
}
