/*
 * Supplies the duration, as a Long, used for slideshow videos.
 */
package com.fenriro.sdk.cameraui.data

interface SlideshowVideoDurationProvider {
    fun getSlideshowVideoDuration(): Long
}
