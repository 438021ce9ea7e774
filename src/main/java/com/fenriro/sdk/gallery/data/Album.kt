/*
 * Models gallery albums as a sealed pair of Parent and Child variants sharing thumbnail, title and
 * item count, so a when over Album can be exhaustive.
 */
package com.fenriro.sdk.gallery.data

import android.net.Uri

sealed class Album {

    abstract val thumbnailSourceUri: Uri
    abstract val title: String
    abstract val itemsCount: Int

    data class Parent(
        override val thumbnailSourceUri: Uri,
        override val title: String,
        override val itemsCount: Int
    ) : Album()

    data class Child(
        override val thumbnailSourceUri: Uri,
        override val title: String,
        override val itemsCount: Int
    ) : Album()

    companion object {
        /**
         * Fixed sample Parent with an empty thumbnail Uri and ten items.
         */
        val TEST = Parent(Uri.EMPTY, "Test", 10)
    }
}
