/*
 * Keeps only files whose path matches none of the given created slideshow paths.
 */
package com.fenriro.sdk.veui.ui.trimmer

import java.io.File

/** Predicate for slideshows clearance filter */
internal class VideoTrimmerViewModelClearSlideshowsFilter(
    private val createdSlideshows: List<String>
) : (File) -> Boolean {

    override operator fun invoke(it: File): Boolean =
        !createdSlideshows.any { path ->
            path == it.path
        }
}
