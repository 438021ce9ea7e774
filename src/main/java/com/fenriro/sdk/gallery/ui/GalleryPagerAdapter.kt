/*
 * Supplies one gallery fragment per entry in mediaTypes to a ViewPager2, so the page order follows
 * the order of that list.
 */
package com.fenriro.sdk.gallery.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.fenriro.sdk.core.domain.OpenGalleryMode
import com.fenriro.sdk.core.media.MediaType

internal class GalleryPagerAdapter(
    private val mode: OpenGalleryMode,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    val mediaTypes: List<MediaType>
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * An empty mediaTypes list gives a pager with no pages.
     */
    override fun getItemCount(): Int = mediaTypes.size

    override fun createFragment(position: Int): Fragment =
        when (mediaTypes[position]) {
            // Each page gets single-type GalleryArgs with multi-choice on and the adapter's shared
            // mode; a duplicate entry in mediaTypes yields two identical pages.
            MediaType.Video -> GalleryFragment.newInstance(GalleryArgs(mode, true, GalleryMediaType.VIDEO))
            MediaType.Image -> GalleryFragment.newInstance(GalleryArgs(mode, true, GalleryMediaType.IMAGE))
        }

}
