/*
 * Describes a visual effect by title and type id, with an optional path, Uri, preview, provider,
 * color resource or color int; isDownloading is the only mutable field.
 */
package com.fenriro.sdk.core.effects

import android.net.Uri

data class Effect(
    val title: String,
    val typeId: Int,
    val path: String = "",
    val effectUri: Uri = Uri.EMPTY,
    val previewUri: Uri? = null,
    val provider: EffectProvider<*>? = null,
    val colorRes: Int? = null,
    val colorInt: Int? = null,
    var isDownloading: Boolean = false
)
