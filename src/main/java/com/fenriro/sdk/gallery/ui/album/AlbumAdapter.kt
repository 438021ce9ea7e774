/*
 * Shows albums as list rows with a title, an item count and a thumbnail, and reports taps through
 * the callback. ListAdapter diffs submitted lists with DIFF_CALLBACK, inflates rows in
 * onCreateViewHolder and fills them in onBindViewHolder through the inner holder, which uses the
 * adapter's imageLoader and callback.
 */
package com.fenriro.sdk.gallery.ui.album

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.ui.ext.layoutInflater
import com.fenriro.sdk.gallery.R
import com.fenriro.sdk.gallery.data.Album

internal class AlbumAdapter(
    private val imageLoader: ImageLoader,
    private val onAlbumClickedCallback: (Album) -> Unit
) : ListAdapter<Album, AlbumAdapter.AlbumViewHolder>(DIFF_CALLBACK) {

    init {
        // With stable ids off, rows are matched across list updates through DIFF_CALLBACK rather
        // than by item id.
        setHasStableIds(false)
    }

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        getItem(position)?.let(holder::bind)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        val inflater = parent.context.layoutInflater
        val view = inflater.inflate(R.layout.item_album, parent, false)
        return AlbumViewHolder(view)
    }

    inner class AlbumViewHolder(val view: View) :
        RecyclerView.ViewHolder(view) {

        val containerView: View
            get() = itemView

        /**
         * The click listener is replaced on each bind, so a recycled row reports the album it now
         * shows.
         */
        fun bind(album: Album) {
            with(containerView) {
                // An empty title falls back to the untitled string instead of leaving the row
                // blank.
                val albumTitle = album.title.ifEmpty {
                    context.getString(R.string.gallery_album_untitled)
                }
                findViewById<TextView>(R.id.albumItemTitleView).text = albumTitle
                findViewById<TextView>(R.id.albumItemImagesCountView).text =
                    getFormattedItemsCount(album)
                setOnClickListener { onAlbumClickedCallback(album) }

                with(album.thumbnailSourceUri) {
                    imageLoader.loadImage(
                        view = findViewById(R.id.albumItemThumbnailView),
                        uri = this,
                        placeholderRes = R.drawable.bg_image_placeholder_error
                    )
                }
            }
        }

        /**
         * Gives the plain decimal count, so an album of 12 items shows "12".
         */
        private fun getFormattedItemsCount(album: Album): String {
            with(album.itemsCount.toString()) {
                return this
            }
        }
    }
}
