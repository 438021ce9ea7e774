@file:JvmName("AlbumAdapterKt")

package com.fenriro.sdk.gallery.ui.album

import androidx.recyclerview.widget.DiffUtil
import com.fenriro.sdk.gallery.data.Album

internal val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Album>() {

    // This compares by equality, so an equal Album rebuilt on reload counts as the same item and its
    // row is updated rather than replaced.
    override fun areItemsTheSame(oldItem: Album, newItem: Album): Boolean =
        oldItem == newItem

    override fun areContentsTheSame(oldItem: Album, newItem: Album): Boolean =
        oldItem == newItem
}
