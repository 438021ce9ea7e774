/*
 * Parcelable node in a category tree that links upward through an optional parent. The type
 * decides whether a node holds further categories or only tracks.
 */
package com.fenriro.sdk.audiobrowser.domain

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TrackCategory(
        val id: Int,
        val title: String,
        val type: Type,
        val imageUri: Uri,
        private val parent: TrackCategory?
) : Parcelable {

    enum class Type {
        CATEGORY,
        GROUPS,
        TRACKS
    }

    val hasParent: Boolean
        get() = parent != null
    /**
     * CATEGORY and GROUPS both count as having subcategories.
     */
    val hasSubCategories: Boolean
        get() = type != Type.TRACKS

    /**
     * Checks this node first, then walks up the parent chain; returns null if no ancestor matches.
     */
    fun getParentByType(type: Type): TrackCategory? {
        if (this.type == type) {
            return this
        }
        return parent?.getParentByType(type)
    }
}
