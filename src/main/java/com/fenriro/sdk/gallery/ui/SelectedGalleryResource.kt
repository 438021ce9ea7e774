/*
 * Pairs a gallery resource with its 1-based selection position, compared by resource alone.
 */
package com.fenriro.sdk.gallery.ui

import com.fenriro.sdk.gallery.data.GalleryResource

data class SelectedGalleryResource(
    val resource: GalleryResource,
    val selectedIndex: Int
) {

    // Equality ignores selectedIndex
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is SelectedGalleryResource && resource == other.resource
    }

    /**
     * Kept consistent with equals, so renumbering never changes the hash.
     */
    override fun hashCode(): Int {
        return resource.hashCode()
    }

}
