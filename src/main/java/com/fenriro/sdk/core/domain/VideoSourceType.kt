/*
 * Lists the three kinds of source a video can come from.
 */
package com.fenriro.sdk.core.domain

enum class VideoSourceType {
    CAMERA,
    GALLERY,
    SLIDESHOW
}
